package listeners

/**
 * The click listener BaseApplication gives the upgrade dialog's update button (kind 4): the
 * first commit's app.listeners.DialogClickListener, whose UpgradeDialog branch starts the update
 * (Play's flow or the store page), tells the dialog's listener and closes the dialog.
 */
typealias ClickListener = app.listeners.DialogClickListener
