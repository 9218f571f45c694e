package app.update

/**
 * Told when the user cancels an in-app update; [immediate] tells the immediate flow from the
 * flexible one.
 */
interface UpdateCallback {
    fun onUpdateCanceled(immediate: Boolean)
}
