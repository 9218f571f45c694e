package fragmentation

/** The activity side of the fragment transitions. */
open class SupportActivityDelegate {
    /**
     * Set by the fragments when a transition's end task is scheduled, on an enter animation's end
     * and on destroy; the host lets touches through to its views only while it is true.
     */
    @JvmField
    var isTransitioning = true

    /** What carries out the host's fragment transactions; the fragments share it. */
    @JvmField
    var transactionDelegate: Any? = null
}
