/*
 * Handles a tap on the battery "allow" item. If the helper already reports the protect permission,
 * it is marked as applied with 1001. Otherwise the last battery result becomes 0 and -1 is passed
 * instead. Step one is launched again only while the permission is still missing.
 */
package app.dialog

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.coroutines2.CoroutineBridge
import app.databinding.ItemBinding
import app.util.Analytics

internal class BatteryAllowAction(
    private val dialog: PermissionBottomDialog,
    private val binding: ItemBinding
) : Function1<View, Unit> {
    public override fun invoke(view: View) {
        val dialog = this.dialog
        val hasPermission = dialog.getPermissionHelper().hasProtectPermission()
        val act = dialog.activity
        if (hasPermission) {
            dialog.getPermissionHelper().markProtectApplied(act, 1001)
        } else {
            dialog.lastBatteryResult = 0
            dialog.getPermissionHelper().markProtectApplied(act, -1)
        }
        Analytics.logFirstEvent("battery_allow_first")
        Analytics.logEvent("permission_process", "battery_allow")
        // The permission is checked again after markProtectApplied rather than reusing
        // hasPermission.
        if (!dialog.getPermissionHelper().hasProtectPermission()) {
            CoroutineBridge.launchCoroutine(act.lifecycleScope, null, { PermissionStepOneAction(binding, dialog).run() }, 3)
        }
    }
}
