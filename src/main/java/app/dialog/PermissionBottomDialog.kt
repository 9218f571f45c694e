/*
 * Shows a dialog with two optional permission rows, "protect" and "auto-start", each visible only
 * when PermissionManager reports an intent for it. In each row, one view marks the permission as
 * applied and one button marks it as pending. The step actions and handleBatteryResult read these
 * pending buttons to decide when to dismiss. Two PermissionManager LiveData observers are attached
 * in init and removed in dismiss, which may run from several paths.
 */
package app.dialog

import android.view.View
import android.view.WindowManager
import app.databinding.ItemBinding
import app.iap2.PermissionManager
import app.util2.UtilityHub
import app.compat2.ColorCompat
import app.iap.IconResources
import app.ui2.DialogFunction
import app.util.Analytics
import app.coroutines2.CoroutineBridge
import app.guide.TaskRunnable
import androidx.lifecycle.Observer
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

@Suppress("DEPRECATION")
class PermissionBottomDialog(val activity: MainActivity) : BaseDialog(activity) {
    private val binding = ItemBinding.inflate(layoutInflater)
    private val permissionHelper = lazy {
        PermissionManager.getInstance()
    }
    var lastBatteryResult = -1
    private val onBatteryChanged = Observer<Any?>(DialogFunction(this, 3))
    private val onPermissionChanged = Observer<Any?>(CoroutineBridge(this, 2))

    init {
        setContentView(binding.rootView)
        // With level 0 the width is three times a dimension, e.g. 100 px gives 300 px; any other
        // level makes the dialog match its parent.
        if (CoroutineBridge.level == 0) {
            val params = window?.attributes
            val baseWidth = context.resources.getDimensionPixelSize(2131099830)
            params?.width = (baseWidth * 3)
            window?.attributes = params
        } else {
            val params = window?.attributes
            params?.width = WindowManager.LayoutParams.MATCH_PARENT
            window?.attributes = params
        }
        // The observers are bound to this dialog's lifecycle, but dismiss also removes them
        // explicitly so they stop firing once the dialog closes.
        PermissionManager.getInstance().guideVisible.observe(this, onBatteryChanged)
        PermissionManager.getInstance().resultCode.observe(this, onPermissionChanged)
        UtilityHub.setOnClickDebounced(binding.arrowIcon) { dismiss() }
        // Rule per row: applied shows the badge or card and hides the button, pending does the
        // reverse. A row without an intent is hidden as a whole and its inner views stay
        // untouched.
        if (getPermissionHelper().hasProtectIntent()) {
            binding.footer.visibility = View.VISIBLE
            if (PermissionManager.getInstance().isProtectApplied(context)) {
                binding.badge.visibility = View.VISIBLE
                binding.detailText.visibility = View.GONE
            } else {
                binding.badge.visibility = View.GONE
                binding.detailText.visibility = View.VISIBLE
            }
        } else {
            binding.footer.visibility = View.GONE
        }
        if (getPermissionHelper().hasAutoStartIntent()) {
            binding.container.visibility = View.VISIBLE
            if (PermissionManager.getInstance().isAutoStartApplied(context)) {
                binding.card.visibility = View.VISIBLE
                binding.titleText.visibility = View.GONE
            } else {
                binding.card.visibility = View.GONE
                binding.titleText.visibility = View.VISIBLE
            }
        } else {
            binding.container.visibility = View.GONE
        }
        // Only the pending buttons get click actions, and each receives the binding so it can
        // update the row itself.
        UtilityHub.setOnClickDebounced(binding.detailText, BatteryAllowAction(this, binding))
        val autoStartClick = AutostartAllowAction(this, binding)
        UtilityHub.setOnClickDebounced(binding.titleText, autoStartClick)
        // All tints come from the same current-icon color resource, so both rows match.
        val color = ColorCompat.getColor(context, IconResources.getCurrentIcon())
        binding.detailText.background.setTint(color)
        binding.titleText.background.setTint(color)
        binding.footerText.setTextColor(color)
        binding.subtitleText.setTextColor(color)
        binding.checkIcon.imageTintList = ColorCompat.getColorStateList(context, IconResources.getCurrentIcon())
        binding.icon.imageTintList = ColorCompat.getColorStateList(context, IconResources.getCurrentIcon())
        binding.label.text = context.getString(2131886129, context.getString(2131886125))
        // Posting defers this task until after the constructor returns.
        binding.action.post(TaskRunnable(binding, 2))
    }
    /**
     * Any exception from removing the observers or from dismissing is caught and ignored, so
     * repeated calls from the step actions or handleBatteryResult do not crash.
     */
    override fun dismiss() {
        try {
            PermissionManager.getInstance().guideVisible.removeObserver(onBatteryChanged)
            PermissionManager.getInstance().resultCode.removeObserver(onPermissionChanged)
            super.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * The two events are logged only if super.show() returns without throwing.
     */
    override fun show() {
        try {
            super.show()
            Analytics.logEvent("alive_show_first")
            Analytics.logEventWithValue("permission_process", "alive_show")
        } catch (e: Exception) {
        }
    }

    /**
     * The instance is fetched on the first call and cached for the dialog's life.
     */
    fun getPermissionHelper(): PermissionManager = permissionHelper.value

    /**
     * Only result 1001 is handled. If protect is applied, its row switches to done. When both
     * intents exist, the dialog closes only once auto-start is also applied; otherwise it closes
     * at once. If protect is not applied, the button is restored.
     */
    fun handleBatteryResult(result: Int, isMIUIOrVivo: Boolean) {
        if (result == 1001) {
            if (PermissionManager.getInstance().isProtectApplied(context)) {
                if (isMIUIOrVivo) {
                    Analytics.logEvent("battery_success_first")
                    Analytics.logEventWithValue("permission_process", "battery_success")
                }
                binding.badge.visibility = View.VISIBLE
                binding.detailText.visibility = View.GONE
                if (getPermissionHelper().hasProtectIntent() && getPermissionHelper().hasAutoStartIntent()) {
                    if (PermissionManager.getInstance().isAutoStartApplied(context)) {
                        dismiss()
                    }
                } else {
                    dismiss()
                }
            } else {
                binding.badge.visibility = View.GONE
                binding.detailText.visibility = View.VISIBLE
            }
        }
    }
}
