package app.callbacks

/** Told when the user confirms a dialog's main action (the upgrade dialog's update button). */
fun interface ConfirmCallback {
    fun onConfirm()
}
