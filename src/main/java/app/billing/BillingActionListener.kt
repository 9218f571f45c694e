package app.billing

/** Outcome of one billing action (such as consuming a purchase). */
interface BillingActionListener {
    fun onSuccess()

    fun onFailure(message: String?)

    /** The billing client could not connect, so the action did not run. */
    fun onInitFailure(message: String?)
}
