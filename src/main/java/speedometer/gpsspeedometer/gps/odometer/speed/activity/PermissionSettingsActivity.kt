package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import app.compat2.ColorCompat
import app.coroutines3.BaseActivity
import app.dialog.TooltipPopup
import app.iap.IconResources
import app.iap2.PermissionManager
import app.location3.MapUtils
import app.location3.PermissionRequestHolder
import app.coroutines3.PermissionSettingsHolder
import app.support.CctRequestHandler
import app.ui2.DispatchFunction
import app.util.Analytics
import app.util.AppUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import permission.VendorConfig
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.databinding.ActivityPermissionSettingsBinding
import speedometer.gpsspeedometer.gps.odometer.speed.view.CommonAppBar
import speedometer.gpsspeedometer.gps.odometer.speed.view.PermissionLocationView
import speedometer.gpsspeedometer.gps.odometer.speed.view.PermissionProtectView

/**
 * The permission page opened from the settings screen's warning row: turn on GPS, grant the
 * location permission, lift the battery limit and allow auto-start. Each row shows whether its
 * permission is in place, and the page reads them all again whenever it comes back to the front.
 */
class PermissionSettingsActivity : BaseActivity() {

    /**
     * Bound from the root view of the layout returned by getLayoutId, so it is first read from
     * afterInit.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityPermissionSettingsBinding.bind(Analytics.getRootView(this))
    }

    /** Set once the GPS settings page has been opened from here (DispatchFunction kind 2). */
    var gpsResultPending = false

    /** Set once this app's settings page was opened after a refusal the system made alone (CctRequestHandler). */
    var settingsOpened = false

    /** The page's state that outlives a rotation. */
    class PermissionViewModel : ViewModel() {
        /** Whether the location permission is granted, as the last check or request result found; the location row shows it. */
        val locationPermission = MutableStateFlow(false)
    }

    val viewModel: PermissionViewModel by viewModels()

    /**
     * The protect step last opened from here: 0 the battery limit, 1 auto-start, -1 none
     * (ViewActionHandler kind 3 reads it).
     */
    var pendingAction = -1

    /**
     * Play services client for the location-settings check; PermissionConnectionFailedListener
     * clears it on a failed connection and PermissionConnectionCallbacks reconnects it.
     */
    var apiClient: com.google.android.gms.common.api.GoogleApiClient? = null

    /** The pending location request (this page and when it was made), read by its result. */
    private val permissionRequest = PermissionRequestHolder()

    private val locationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), CctRequestHandler(permissionRequest))

    override fun getLayoutId(): Int {
        return R.layout.activity_permission_settings
    }

    override fun afterInit(savedInstanceState: Bundle?) {
        val manager = PermissionManager.getInstance()
        if (manager.protectInfo == null && manager.autoStartInfo == null) {
            // The maker's battery and auto-start pages are looked up once per process.
            manager.initPermissionInfo(this, VendorConfig())
        }
        lifecycleScope.launch {
            viewModel.locationPermission.collect { binding.locationView.setLocationState(it) }
        }
        lifecycleScope.launch {
            // The icon and turn-on tints follow the theme colour while the page is visible.
            AppUtils.getSettingsState().flowWithLifecycle(lifecycle).collect {
                val protectView = binding.protectView
                val color = ColorCompat.getColor(protectView.context, IconResources.getCurrentIcon())
                protectView.binding.iconView.background?.setTint(color)
                binding.locationView.updateTurnOnTint()
            }
        }
        binding.appBar.setOnAppBarClickListener(object : CommonAppBar.OnAppBarClickListener {
            override fun onAppBarClick() {
                activity.finish()
            }
        })
        binding.locationView.setOnLocationClickListener(object : PermissionLocationView.LocationClickListener {
            override fun onGpsClick() {
                // Opens the system location settings while GPS is off.
                DispatchFunction(this@PermissionSettingsActivity, 2)
                    .invoke(MapUtils.isGpsEnabled(this@PermissionSettingsActivity))
            }

            override fun onLocationClick() {
                permissionRequest.permissionDialog = PermissionSettingsHolder(this@PermissionSettingsActivity, System.currentTimeMillis())
                locationPermissionLauncher.launch(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                )
            }
        })
        binding.protectView.setOnProtectClickListener(object : PermissionProtectView.OnProtectClickListener {
            override fun onHelpClick(helpView: ImageView) {
                TooltipPopup(activity).showAtAnchor(helpView)
            }

            override fun onMergeClick() {
                pendingAction = 0
                openBatterySettings()
            }

            override fun onAutoStartClick() {
                pendingAction = 1
                openAutoStartSettings()
            }
        })
        refreshStates()
    }

    override fun onResume() {
        super.onResume()
        // Coming back from a settings page (or from anywhere else) shows what changed there.
        gpsResultPending = false
        settingsOpened = false
        refreshStates()
    }

    /** Shows the current GPS, location, battery-limit and auto-start states on the rows. */
    fun refreshStates() {
        binding.locationView.setGpsState(MapUtils.isGpsEnabled(this))
        viewModel.locationPermission.value =
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
        val manager = PermissionManager.getInstance()
        // The battery row is always shown; the auto-start row only where the maker has an
        // auto-start page.
        binding.protectView.setBatteryState(true, manager.hasAutoStartIntent())
        binding.protectView.setBatteryLimitState(true, isIgnoringBatteryOptimizations())
    }

    private fun isIgnoringBatteryOptimizations(): Boolean {
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager? ?: return true
        return powerManager.isIgnoringBatteryOptimizations(packageName)
    }

    /** Asks for the battery optimisation exemption, or opens the battery optimisation list. */
    private fun openBatterySettings() {
        val request = Intent(
            Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
            Uri.parse("package:$packageName")
        )
        try {
            startActivity(request)
        } catch (e: Exception) {
            try {
                startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
            } catch (ignored: Exception) {
                MapUtils.openAppSettings(this)
            }
        }
    }

    /** Opens the maker's auto-start page, or the app's settings page where there is none. */
    private fun openAutoStartSettings() {
        val manager = PermissionManager.getInstance()
        if (manager.hasAutoStartIntent()) {
            manager.requestPermission(this, manager.autoStartInfo, -1)
        } else {
            try {
                MapUtils.openAppSettings(this)
            } catch (ignored: Exception) {
            }
        }
    }

    companion object
}
