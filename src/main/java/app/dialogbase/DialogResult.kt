package app.dialogbase

/** The outcome a dialog hands back to whoever opened it. */
class DialogResult {
    enum class Action {
        /** Closed without a choice (close button, back). */
        DISMISSED,
    }
}
