/*
 * On a canceled update check, logs the cancel and passes the listener a null info, so the listener
 * still receives an answer; the splash listener, for one, does nothing on null.
 */
package app.support;

public final class UpdateCancelListener implements com.google.android.gms.tasks.OnCanceledListener {
    public final UpgradeHelper updateManager;
    public final UpgradeHelper.UpdateInfoListener listener;

    public UpdateCancelListener(UpgradeHelper updateManager, UpgradeHelper.UpdateInfoListener listener) {
        this.updateManager = updateManager;
        this.listener = listener;
    }

    @Override
    public final void onCanceled() {
        this.updateManager.getClass();
        UpgradeHelper.log("check update cancel");
        this.listener.onUpdateInfo(null);
    }
}
