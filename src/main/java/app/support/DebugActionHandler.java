/*
 * Handles in-app update results and debug actions: kind chooses the debug action, and target holds
 * whatever object the called interface expects. Update results read and clear the two pending
 * flags on an UpgradeHelper target, then report through its purchase callback handler or its
 * update callback. An update cancellation is forwarded to an UpgradeController target, and run
 * either shows a dialog of six strings or inserts test cache data. Calling a method whose target
 * has the wrong type fails with ClassCastException.
 */
package app.support;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AlertDialog;

import app.coroutines3.IapStringClickListener;
import app.core.PurchaseCallbackHandler;
import app.debug.DebugAction;
import app.update.UpdateCallback;
import app.upgrade.UpgradeController;

import speedometer.gpsspeedometer.gps.odometer.speed.activity.DebugActivity;
import speedometer.gpsspeedometer.gps.odometer.speed.activity.DebugInsertDataActivity;

public final class DebugActionHandler implements UpdateCallback, ActivityResultCallback<ActivityResult>, DebugAction {
    public final int kind;
    public final Object target;

    public DebugActionHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The immediate flag is not passed on; the controller gets the same call for both update
     * types.
     */
    @Override
    public void onUpdateCanceled(boolean immediate) {
        ((UpgradeController) this.target).onUpdateCanceled();
    }

    @Override
    public void onActivityResult(ActivityResult activityResult) {
        UpgradeHelper upgradeHelper = (UpgradeHelper) this.target;
        UpgradeHelper.log("update  result = " + activityResult.toString());
        // Result codes route as follows: -1 (RESULT_OK) calls updateMainActivity, 0
        // (RESULT_CANCELED) calls onUpdateCanceled, 1 only clears the flags, and any other code
        // returns with both flags left set.
        int i = activityResult.getResultCode();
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
            // Each flag is cleared before its callback runs, and the immediate flag is handled
            // first, so if both flags are set the callback receives true and then false.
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
        // On success with a null purchase callback handler, the flag is still cleared but nothing
        // is notified.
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
        // Kind 2 builds the Iap Strings dialog; any other kind, 0 included, runs
        // testCacheData(20).
        switch (kind) {
            case 2: {
                // Six strings are read from resources by id and shown as a list with one line per
                // item; a tap on an item goes to IapStringClickListener.
                String[] strings = new String[6];
                Context context = (DebugActivity) target;
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Iap Strings");
                ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1);
                strings[0] = context.getString(2131886562);
                strings[1] = context.getString(2131886495);
                strings[2] = context.getString(2131886645);
                strings[3] = context.getString(2131886289);
                strings[4] = context.getString(2131886679);
                strings[5] = context.getString(2131886541);
                adapter.addAll(strings);
                IapStringClickListener onClickListener = new IapStringClickListener();
                builder.setAdapter(adapter, onClickListener);
                builder.show();
                return;
            }
            default: {
                ((DebugInsertDataActivity) target).testCacheData(20);
                return;
            }
        }
    }
}
