/*
 * Reacts to Play install-state updates for a flexible update on behalf of an UpgradeHelper,
 * logging every state. DOWNLOADING, and any status other than DOWNLOADED or FAILED, does nothing;
 * DOWNLOADED schedules the helper's completeUpdate, and FAILED dismisses the upgrade prompt. Both
 * actions go through the helper's purchase callback handler, whose handle must be an
 * UpgradeController, and both are skipped when that handler is null.
 */
package app.support;

import app.core.PurchaseCallbackHandler;
import app.upgrade.UpgradeController;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

/**
 * Follows a flexible update's install state: a failed download closes the upgrade prompt, a
 * finished download is installed (Play restarts the app) shortly after.
 */
public final class InstallStateListener2 implements InstallStateUpdatedListener {
    public final UpgradeHelper updateManager;

    public InstallStateListener2(UpgradeHelper updateManager) {
        this.updateManager = updateManager;
    }

    @Override
    public final void onStateUpdate(InstallState c_2Var) {
        UpgradeHelper updateManager = this.updateManager;
        UpgradeHelper.log("install  state = " + c_2Var);
        int iC = c_2Var.installStatus();
        if (iC != InstallStatus.DOWNLOADING) {
            if (iC != InstallStatus.DOWNLOADED) {
                if (iC != InstallStatus.FAILED) {
                    return;
                }
                PurchaseCallbackHandler purchaseCallbackHandler = updateManager.purchaseCallbackHandler;
                if (purchaseCallbackHandler != null) {
                    ((UpgradeController) purchaseCallbackHandler.handle).dismissUpgradePrompt();
                    return;
                }
                return;
            }
            PurchaseCallbackHandler purchaseCallbackHandler2 = updateManager.purchaseCallbackHandler;
            if (purchaseCallbackHandler2 != null) {
                UpgradeController upgradeController = (UpgradeController) purchaseCallbackHandler2.handle;
                // completeUpdate runs 200 ms later on the controller's handler rather than inside
                // this callback.
                upgradeController.handler.postDelayed(updateManager::completeUpdate, 200L);
            }
        }
    }
}
