package app.util

/** State of the running process that no store keeps. */
object AppGlobals {

    class Session {
        /** The user left a rate prompt for the store page in this run: no more prompts. */
        @JvmField
        var rateBlocked: Boolean = false

        /** Prompts are held back for the rest of this run (another dialog has the screen). */
        @JvmField
        var rateSuppressed: Boolean = false
    }

    @JvmField
    val session = Session()
}
