package app.callback

/**
 * Told when the side update flow UpgradeHelper.launch started has been handed to the store.
 */
interface UpgradeActionListener {
    fun onAction(enabled: Boolean)
}
