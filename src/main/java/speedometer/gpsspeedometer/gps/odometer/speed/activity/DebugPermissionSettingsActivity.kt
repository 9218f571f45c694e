/*
 * Shows the permission-settings screen with preset, tap-driven states instead of real permission
 * checks. The location and GPS rows start off and each turns on when tapped, and the battery-limit
 * row's starting state depends on the "style" extra that start() sets. A collector tied to the
 * lifecycle re-tints the protect icon and the location view each time the settings-state flow
 * emits. The battery row is always shown on.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.compat2.ColorCompat
import app.coroutines3.BaseActivity
import app.dialog.TooltipPopup
import app.iap.IconResources
import app.util.Analytics
import app.util.AppUtils
import kotlinx.coroutines.launch
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.databinding.ActivityPermissionSettingsBinding
import speedometer.gpsspeedometer.gps.odometer.speed.view.CommonAppBar
import speedometer.gpsspeedometer.gps.odometer.speed.view.PermissionLocationView
import speedometer.gpsspeedometer.gps.odometer.speed.view.PermissionProtectView

class DebugPermissionSettingsActivity : BaseActivity() {

    /**
     * Created on first access with no locking, so it is read only on the main thread: in
     * afterInit, in click listeners, and in the lifecycleScope coroutine.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityPermissionSettingsBinding.bind(Analytics.getRootView(this))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_permission_settings
    }

    override fun afterInit(savedInstanceState: Bundle?) {
        // A missing extra defaults to 0, so launching without start() behaves like batteryDefault
        // = true.
        val style = intent.getIntExtra("style", 0)
        lifecycleScope.launch {
            // flowWithLifecycle collects only while the activity is at least STARTED and restarts
            // on return. Each emission reads the current icon color again rather than caching it.
            AppUtils.getSettingsState().flowWithLifecycle(lifecycle).collect {
                val protectView = binding.protectView
                val color = ColorCompat.getColor(protectView.context,
                    IconResources.getCurrentIcon())
                protectView.binding.iconView.background.setTint(color)
                binding.locationView.updateTurnOnTint()
            }
        }
        binding.appBar.setOnAppBarClickListener(object : CommonAppBar.OnAppBarClickListener {
            override fun onAppBarClick() {
                activity.finish()
            }
        })
        // Both rows start off, and each tap below turns its row on. Nothing here turns them off
        // again.
        binding.locationView.setGpsState(false)
        binding.locationView.setLocationState(false)
        binding.locationView.setOnLocationClickListener(object :
            PermissionLocationView.LocationClickListener {
            override fun onLocationClick() {
                binding.locationView.setLocationState(true)
            }

            override fun onGpsClick() {
                binding.locationView.setGpsState(true)
            }
        })
        binding.protectView.setOnProtectClickListener(object :
            PermissionProtectView.OnProtectClickListener {
            override fun onAutoStartClick() {
                // Only style 0 reacts to auto-start, moving the row from (true, false) to (true,
                // true). In style 1 the tap does nothing.
                if (style == 0) {
                    binding.protectView.setBatteryLimitState(true, true)
                }
            }

            override fun onHelpClick(anchor: ImageView) {
                TooltipPopup(activity).showAtAnchor(anchor)
            }

            override fun onMergeClick() {
            }
        })
        // Style 0 starts at (true, false) and style 1 at (false, false). Only style 0 can then be
        // completed by onAutoStartClick.
        if (style == 0) {
            binding.protectView.setBatteryLimitState(true, false)
        } else {
            binding.protectView.setBatteryLimitState(false, false)
        }
        // Set the same way for both styles.
        binding.protectView.setBatteryState(true, true)
    }

    companion object {
        /**
         * Opens the permission-page preview: batteryDefault true gives style 0 (the battery-limit row
         * starts on and auto-start completes it), false gives style 1.
         */
        @JvmStatic
        fun start(context: Context, batteryDefault: Boolean) {
            context.startActivity(
                Intent(context, DebugPermissionSettingsActivity::class.java)
                    .putExtra("style", if (batteryDefault) 0 else 1)
            )
        }
    }
}
