package app.support;

import app.core.PurchaseCallbackHandler;
import app.upgrade.UpgradeController;

import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity;

public final class InstallStateListener2 implements L4.b_2 {
    public final UpgradeHelper updateManager;

    public InstallStateListener2(UpgradeHelper updateManager) {
        this.updateManager = updateManager;
    }

    @Override
    public final void a(L4.c_2 c_2Var) {
        UpgradeHelper updateManager = this.updateManager;
        UpgradeHelper.log("install  state = " + c_2Var);
        int iC = c_2Var.c();
        if (iC != 2) {
            if (iC != 11) {
                if (iC != 5) {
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
                MainActivity mainActivity = (MainActivity) purchaseCallbackHandler2.lock;
                upgradeController.handler.postDelayed(new ControllerTask(0, mainActivity, upgradeController), 200L);
            }
        }
    }
}
