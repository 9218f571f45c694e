package app.support;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertController;

import app.coroutines3.IapStringClickListener;
import app.core.PurchaseCallbackHandler;
import app.debug.DebugAction;
import app.update.UpdateCallback;
import app.upgrade.UpgradeController;

import speedometer.gpsspeedometer.gps.odometer.speed.activity.DebugActivity;
import speedometer.gpsspeedometer.gps.odometer.speed.activity.DebugInsertDataActivity;

public final class DebugActionHandler implements UpdateCallback, androidx.activity.result.b_2, DebugAction {
    public final int kind;
    public final Object target;

    public DebugActionHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onUpdateCanceled(boolean immediate) {
        ((UpgradeController) this.target).onUpdateCanceled();
    }

    @Override
    public void c(Object obj) {
        androidx.activity.result.a_2 activityResult = (androidx.activity.result.a_2) obj;
        UpgradeHelper upgradeHelper = (UpgradeHelper) this.target;
        UpgradeHelper.log("update  result = " + activityResult.toString());
        int i = activityResult.o;
        if (i != -1) {
            if (i != 0) {
                if (i != 1) {
                    return;
                }
                if (upgradeHelper.immediateUpdatePending) {
                    upgradeHelper.immediateUpdatePending = false;
                }
                if (upgradeHelper.flexibleUpdatePending) {
                    upgradeHelper.flexibleUpdatePending = false;
                    return;
                }
                return;
            }
            if (upgradeHelper.immediateUpdatePending) {
                upgradeHelper.immediateUpdatePending = false;
                UpdateCallback iUpdateCallback = upgradeHelper.updateCallback;
                if (iUpdateCallback != null) {
                    iUpdateCallback.onUpdateCanceled(true);
                }
            }
            if (upgradeHelper.flexibleUpdatePending) {
                upgradeHelper.flexibleUpdatePending = false;
                UpdateCallback iUpdateCallback2 = upgradeHelper.updateCallback;
                if (iUpdateCallback2 != null) {
                    iUpdateCallback2.onUpdateCanceled(false);
                    return;
                }
                return;
            }
            return;
        }
        if (upgradeHelper.immediateUpdatePending) {
            upgradeHelper.immediateUpdatePending = false;
            PurchaseCallbackHandler purchaseCallbackHandler = upgradeHelper.purchaseCallbackHandler;
            if (purchaseCallbackHandler != null) {
                purchaseCallbackHandler.updateMainActivity(true);
            }
        }
        if (upgradeHelper.flexibleUpdatePending) {
            upgradeHelper.flexibleUpdatePending = false;
            PurchaseCallbackHandler purchaseCallbackHandler2 = upgradeHelper.purchaseCallbackHandler;
            if (purchaseCallbackHandler2 != null) {
                purchaseCallbackHandler2.updateMainActivity(false);
            }
        }
    }

    @Override
    public final void run() {
        Object target = this.target;
        switch (kind) {
            case 2: {
                Q7.i_2<Object>[] delegatedProperties = DebugActivity.delegatedProperties;
                String[] strings = new String[6];
                Context context = (DebugActivity) target;
                context.getClass();
                androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(context);
                AlertController.b_2 params = builder.a;
                params.d = "Iap Strings";
                ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1);
                strings[0] = context.getString(2131886562);
                strings[1] = context.getString(2131886495);
                strings[2] = context.getString(2131886645);
                strings[3] = context.getString(2131886289);
                strings[4] = context.getString(2131886679);
                strings[5] = context.getString(2131886541);
                adapter.addAll(strings);
                IapStringClickListener onClickListener = new IapStringClickListener();
                params.n = adapter;
                params.o = onClickListener;
                builder.d();
                return;
            }
            default: {
                Q7.i_2<Object>[] propertyDelegates = DebugInsertDataActivity.propertyDelegates;
                ((DebugInsertDataActivity) target).testCacheData(20);
                return;
            }
        }
    }
}
