package app.upgradeui

/**
 * What the host hears from the upgrade dialog: shown, the update button, the close button,
 * cancelled (back or outside touch) and dismissed. Every call does nothing unless overridden;
 * onDialogShown, which the dialog calls from show(), is onShow, and cancel, which its close
 * click calls, is onClickClose.
 */
interface UpgradeListener {

    fun onShow() {}

    fun onClickUpdate() {}

    fun onClickClose() {}

    fun onCancelUpgrade() {}

    fun onDismiss() {}

    fun onDialogShown() {
        onShow()
    }

    /** The close button, as the dialog's close click names it: onClickClose. */
    fun cancel() {
        onClickClose()
    }

    /** Called after cancel when the dialog closes for good; nothing to let go of by default. */
    fun release() {}
}
