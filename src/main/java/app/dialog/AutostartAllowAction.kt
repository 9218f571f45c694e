/*
 * Handles a tap on the autostart "allow" item of PermissionBottomDialog. It sets the dialog's last
 * battery result to 1 and posts null to the helper's guideVisible and resultCode values. It then
 * requests the autostart permission and stores a flag recording that the request was made. Last,
 * it logs analytics and launches step two of the permission flow in the activity's lifecycle
 * scope.
 */
package app.dialog

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.coroutines2.CoroutineBridge
import app.databinding.ItemBinding
import app.iap2.PermissionStorage
import app.util.Analytics

internal class AutostartAllowAction(
    private val dialog: PermissionBottomDialog,
    private val binding: ItemBinding
) : Function1<View, Unit> {
    public override fun invoke(view: View) {
        val dialog = this.dialog
        dialog.lastBatteryResult = 1
        val helper = dialog.getPermissionHelper()
        helper.guideVisible.postValue(null)
        helper.resultCode.postValue(null)
        val autoStartInfo = helper.autoStartInfo
        val activity = dialog.activity
        helper.requestPermission(activity, autoStartInfo, -1)
        val storage = PermissionStorage.getInstance()
        // A failed write of the flag is only printed, so the analytics and the step-two launch
        // below still run.
        try {
            val editor = storage.getPreferences(activity).edit()
            editor.putBoolean("has_apply_auto_permission", true)
            editor.commit()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        Analytics.logFirstEvent("autostart_allow_first")
        Analytics.logEvent("permission_process", "autostart_allow")
        CoroutineBridge.launchCoroutine(activity.lifecycleScope, null, { PermissionStepTwoAction(binding, dialog).run() }, 3)
    }
}
