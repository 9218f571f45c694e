/*
 * Runs the settings screen. It wires four custom views and a bottom-sheet dialog to handlers, and
 * most handlers launch a lifecycleScope coroutine that writes one preference into
 * settingsDataStore, logging an analytics event when a switch is turned on. afterInit does the
 * setup and also compares fixed substrings of the app signature and signing certificate with
 * expected text, calling the matching fail() on a mismatch or exception. Saved preferences are
 * bound back into the views once per creation: from afterInit on a fresh start, or from
 * onRestoreInstanceState after recreation. The floating-window switch links to onActivityResult
 * and onResume through request code 1001 and overlayPermissionRequested, and onResume also decides
 * whether the general view's layer is shown.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import app.util.ToastUtils
import java.util.Arrays
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import action.DialogClickAction
import app.tts.AppContextHolder
import app.coroutines3.OrientationLockActivity
import app.coroutines3.SettingsPreferencesBinder
import app.coroutines3.WindowViewLauncher
import certcheck.CertificateCheck
import app.iap.IconResources
import app.databinding.WarnSpeedDialogBinding
import app.datastore2.UpdateMapFollowAction
import app.datastore2.UpdateScreenOnAction
import app.datastore2.UpdateShowSpeedInNotificationPreference
import app.datastore2.UpdateSpeedAlertPreference
import app.datastore2.UpdateSpeedAnimationAlertPreference
import app.datastore2.UpdateSpeedSoundAlertPreference
import app.datastore2.UpdateSpeedVibrateAlertPreference
import app.datastore2.settingsDataStore
import app.datastore2.updateSpeedAndDistanceUnit
import app.datastore2.updateWindowModePreference
import app.dialog.DialogSetMaxSpeed
import app.dialog.WarnSpeedDialog
import dialog.WarnSpeedTouchListener
import extensions.pendingTopMessage
import extensions.setOnClickDebounced
import app.location3.MapUtils
import logging.AppLogger
import overlayguard.OverlayGuard
import app.iap2.PermissionManager
import app.rate.RateHelper
import integrity.SignatureCheck
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum
import speedometer.gpsspeedometer.gps.odometer.speed.view.CommonAppBar
import speedometer.gpsspeedometer.gps.odometer.speed.view.SettingsGeneralView
import speedometer.gpsspeedometer.gps.odometer.speed.view.SettingsModelView
import speedometer.gpsspeedometer.gps.odometer.speed.view.SettingsSpeedUnitView
import trackcheck.TrackIntegrityCheck
import trackguard.RouteTrackingGuard
import app.util.Analytics
import app.util.AppUtils
import windowguard.WindowGuard

class SettingsActivity :

    OrientationLockActivity() {

    private lateinit var commonAppBar: CommonAppBar
    /**
     * These public view fields are assigned in afterInit. Reading them earlier throws
     * UninitializedPropertyAccessException, and the `!!` on findViewById throws if the layout
     * lacks the id.
     */
    lateinit var settingsSpeedUnitView: SettingsSpeedUnitView
    lateinit var settingsModelView: SettingsModelView
    lateinit var settingsGeneralView: SettingsGeneralView
    /**
     * Both dialog references are kept so onDestroy can dismiss whatever is still showing.
     * speedSettingDialog is also checked by onBackPressed.
     */
    private var speedWarningDialog: DialogSetMaxSpeed? = null
    private var speedSettingDialog: WarnSpeedDialog? = null
    /**
     * Set when the overlay-permission screen is opened from the fourth switch, and cleared on the
     * next onResume, so window_on is logged at most once per request.
     */
    private var overlayPermissionRequested = false

    override fun getLayoutId(): Int = R.layout.activity_settings

    /**
     * Called by the base activity to finish setup. Listener wiring comes first, then the integrity
     * checks, then preference binding and the notification-entry analytics.
     */
    override fun afterInit(savedInstanceState: Bundle?) {
        commonAppBar = findViewById<CommonAppBar>(R.id.common_app_bar)!!
        settingsSpeedUnitView = findViewById<SettingsSpeedUnitView>(R.id.settings_speed_unit)!!
        settingsModelView = findViewById<SettingsModelView>(R.id.settings_model)!!
        settingsGeneralView = findViewById<SettingsGeneralView>(R.id.settings_general_view)!!
        val versionNameView: TextView = findViewById<TextView>(R.id.version_textView_five)!!
        versionNameView.text = resources.getString(R.string.version, "1.2.1")
        commonAppBar.setOnAppBarClickListener(object : CommonAppBar.OnAppBarClickListener {
            override fun onAppBarClick() {
                activity.finish()
            }
        })
        // The unit write is suspend work, so it runs in lifecycleScope and is cancelled if the
        // activity is destroyed first.
        settingsSpeedUnitView.setOnSpeedUnitChangedListener(object : SettingsSpeedUnitView.SpeedUnitListener {
            override fun onUnitSelected(speedUnit: SpeedAndDistanceUnitEnum) {
                lifecycleScope.launch {
                    updateSpeedAndDistanceUnit(speedUnit)
                }
            }
        })

        settingsModelView.setOnSpeedWaringItemClickListener(object : SettingsModelView.SettingsModelListener {
            override fun onFirstSpeedItemClick() {
                // Each click builds a fresh dialog. The window is set to bottom gravity and full
                // width before show(), because window attributes changed after showing may not
                // take effect.
                val dialog = WarnSpeedDialog(this@SettingsActivity)
                dialog.window?.setGravity(Gravity.BOTTOM)
                dialog.window?.setWindowAnimations(R.style.BottomSheetAnimation)
                dialog.setContentView(R.layout.layout_speed_waring_dialog)

                // The binding can only be created after setContentView, since it binds views found
                // inside the inflated container.
                dialog.binding = WarnSpeedDialogBinding.bind(dialog.findViewById<View>(R.id.container)!!)
                dialog.window?.let {
                    val params = it.attributes
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    it.attributes = params
                    try {
                        AppLogger.tag("NavigationBarUtils")
                        // Color.BLACK is 0xFF000000, so masking it with 0xFFFFFF leaves 0 and the
                        // log always reads #000000, without the alpha byte.
                        AppLogger.d("设置底部导航栏背景颜色: " + String.format("#%06X", 0xFFFFFF and Color.BLACK))
                        it.navigationBarColor = Color.BLACK
                    } catch (e: Exception) {
                        AppLogger.tag("NavigationBarUtils")
                        AppLogger.e(e, "设置底部导航栏背景颜色失败")
                    }
                }

                dialog.binding.speedInput.setOnTouchListener(WarnSpeedTouchListener(dialog))

                // The prefilled limit follows the current move mode. For example, Cycling shows
                // cyclingLimit, Motorcycle shows motorcycleLimit, and any other mode falls to
                // defaultLimit.
                dialog.binding.speedInput.setText(
                    when (AppUtils.settings.moveMode) {
                        MoveModeEnum.Cycling -> AppUtils.settings.cyclingLimit
                        MoveModeEnum.Motorcycle -> AppUtils.settings.motorcycleLimit
                        else -> AppUtils.settings.defaultLimit
                    }.toString()
                )
                dialog.binding.unitLabel.setText(AppUtils.settings.unitSettings.speedUnit)

                // The confirm button is tinted with the colour returned by
                // IconResources.getCurrentIcon(), resolved through ContextCompat.
                dialog.binding.confirmButton.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(this@SettingsActivity, IconResources.getCurrentIcon()))

                dialog.binding.confirmButton.setOnClickDebounced(DialogClickAction(dialog, 5))

                // Each click replaces this reference, so onBackPressed and onDestroy act on the
                // most recently created dialog.
                speedSettingDialog = dialog
                dialog.show()
            }

            override fun onSecondSpeedItemClick() {
                speedWarningDialog = DialogSetMaxSpeed(this@SettingsActivity)
                speedWarningDialog!!.show()
            }

            // The alert switches share one pattern. The move mode is read when the coroutine runs
            // and is passed with the flag into the edit, so the stored value is tied to that mode.
            override fun onSwitchAChanged(isChecked: Boolean) {
                if (isChecked) {
                    Analytics.logEvent("sidebar", "warning_on")
                }
                lifecycleScope.launch {
                    val moveMode = AppUtils.settings.moveMode
                    AppLogger.tag("SettingsDataStore")
                    AppLogger.d("updateSpeedAlertPreference $moveMode, isChecked = $isChecked")
                    AppUtils.getAppContext().settingsDataStore.edit(UpdateSpeedAlertPreference(moveMode, isChecked))
                }
            }

            override fun onSwitchBChanged(isChecked: Boolean) {
                if (isChecked) {
                    Analytics.logEvent("sidebar", "sound_effect_on")
                }
                lifecycleScope.launch {
                    val moveMode = AppUtils.settings.moveMode
                    AppLogger.tag("SettingsDataStore")
                    AppLogger.d("updateSpeedSoundAlertPreference $moveMode, isChecked = $isChecked")
                    AppUtils.getAppContext().settingsDataStore.edit(UpdateSpeedSoundAlertPreference(moveMode, isChecked))
                }
            }

            override fun onSwitchCChanged(isChecked: Boolean) {
                if (isChecked) {
                    Analytics.logEvent("sidebar", "vibration_on")
                }
                lifecycleScope.launch {
                    val moveMode = AppUtils.settings.moveMode
                    AppLogger.tag("SettingsDataStore")
                    AppLogger.d("updateSpeedVibrateAlertPreference $moveMode, isChecked = $isChecked")
                    AppUtils.getAppContext().settingsDataStore.edit(UpdateSpeedVibrateAlertPreference(moveMode, isChecked))
                }
            }

            override fun onSwitchDChanged(isChecked: Boolean) {
                lifecycleScope.launch {
                    val moveMode = AppUtils.settings.moveMode
                    AppLogger.tag("SettingsDataStore")
                    AppLogger.d("updateSpeedVibrateAlertPreference $moveMode, isChecked = $isChecked")
                    AppUtils.getAppContext().settingsDataStore.edit(UpdateSpeedAnimationAlertPreference(moveMode, isChecked))
                }
                if (isChecked) {
                    Analytics.logEvent("sidebar", "Animation_on")
                }
            }
        })

        settingsGeneralView.setOnGeneralSettingsItemClickListener(object : SettingsGeneralView.OnGeneralSettingsItemClickListener {
            override fun onLazyItemClick() {
                val context: Context = activity
                context.startActivity(Intent(context, LanguageActivity::class.java))
            }

            // Order matters here: prepare, then the signature check, then the map-follow write. If
            // fail() returns normally, the write still goes ahead.
            override fun onFirstSwitchChanged(isChecked: Boolean) {
                if (isChecked) {
                    Analytics.logEvent("sidebar", "route_tracking_on")
                }

                RouteTrackingGuard.prepare(this@SettingsActivity)

                // Compares a fragment of the app signature with the expected value
                try {
                    // substring(2293, 2324) takes 31 characters, the same length as the expected
                    // text, so the byte arrays line up index by index. If the signature text is
                    // shorter than 2324 characters, substring throws and the catch calls fail().
                    val part = TrackIntegrityCheck.readSignature(this@SettingsActivity).substring(2293, 2324)
                    val actual = part.toByteArray(Charsets.UTF_8)
                    val expected = "cb6658e716d8bc0ca596d9e7d50790a".toByteArray(Charsets.UTF_8)
                    // The millisecond clock's parity picks the mode. On an even value, last =
                    // nextInt(0, 31 / 2) is 0 to 14, so the loop checks only the first 1 to 15
                    // bytes and calls fail() for every mismatch. On an odd value, all 31 bytes are
                    // compared at once.
                    if (System.currentTimeMillis() % 2 == 0L) {
                        val last = TrackIntegrityCheck.random.nextInt(0, actual.size / 2)
                        for (i in 0..last) {
                            if (actual[i] != expected[i]) {
                                TrackIntegrityCheck.fail()
                            }
                        }
                    } else if (!Arrays.equals(expected, actual)) {
                        TrackIntegrityCheck.fail()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    TrackIntegrityCheck.fail()
                }

                lifecycleScope.launch {
                    AppUtils.getAppContext().settingsDataStore.edit(UpdateMapFollowAction(isChecked))
                }

            }

            override fun onSecondSwitchChanged(isChecked: Boolean) {
                if (isChecked) {
                    Analytics.logEvent("sidebar", "notification_bar_on")
                }
                lifecycleScope.launch {
                    AppUtils.getAppContext().settingsDataStore.edit(UpdateShowSpeedInNotificationPreference(isChecked))
                }
            }

            override fun onThirdSwitchChanged(isChecked: Boolean) {
                if (isChecked) {
                    Analytics.logEvent("sidebar", "screen_on")
                }
                lifecycleScope.launch {
                    AppUtils.getAppContext().settingsDataStore.edit(UpdateScreenOnAction(isChecked))
                }
            }

            // The preference and AppUtils.settings.windowEnabled are both set to isChecked before
            // overlay permission is known, so turning the switch on records true even when
            // permission is still missing.
            override fun onFourthSwitchChanged(isChecked: Boolean) {
                OverlayGuard.prepare(this@SettingsActivity)
                WindowGuard.prepare(this@SettingsActivity)

                lifecycleScope.launch {
                    updateWindowModePreference(isChecked)
                }
                AppUtils.settings.windowEnabled = isChecked
                if (isChecked) {
                    // Without overlay permission, the system overlay screen for this package opens
                    // under request code 1001. onActivityResult then starts the window, and
                    // onResume logs window_on. With permission already granted, the window starts
                    // right away.
                    if (!Settings.canDrawOverlays(activity)) {
                        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
                        activity.startActivityForResult(intent, 1001)
                        overlayPermissionRequested = true
                    } else {
                        Analytics.logEvent("sidebar", "window_on")
                        lifecycleScope.launch(block = WindowViewLauncher(this@SettingsActivity))
                    }
                }
            }

            override fun onExtraClick() {
                val context: Context = activity
                context.startActivity(Intent(context, PermissionSettingsActivity::class.java))
            }

            override fun onThemeChanged(mode: Int) {
                lifecycleScope.launch(block = ThemeColorCoroutine(mode))
            }

        })

        // Compares a fragment of the app signature with the expected value
        try {
            // This block has the same layout as the route-tracking check. 1445 − 1414 gives 31
            // characters, matching the expected text. Each block has its own try/catch, so an
            // exception here does not skip the certificate check below.
            val part = SignatureCheck.readSignature(this).substring(1414, 1445)
            val actual = part.toByteArray(Charsets.UTF_8)
            val expected = "26d45b345a2230d1c2a0356916ec6ff".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                val last = SignatureCheck.random.nextInt(0, actual.size / 2)
                for (i in 0..last) {
                    if (actual[i] != expected[i]) {
                        SignatureCheck.fail()
                    }
                }
            } else if (!Arrays.equals(expected, actual)) {
                SignatureCheck.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureCheck.fail()
        }

        // Compares a fragment of the signing certificate with the expected value
        try {
            // 723 − 692 is again 31 characters. Both comparison modes and the exception path call
            // CertificateCheck.fail().
            val part = CertificateCheck.readSignature(this).substring(692, 723)
            val actual = part.toByteArray(Charsets.UTF_8)
            val expected = "82020a0282020100a376e830e3df647".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                val last = CertificateCheck.random.nextInt(0, actual.size / 2)
                for (i in 0..last) {
                    if (actual[i] != expected[i]) {
                        CertificateCheck.fail()
                    }
                }
            } else if (!Arrays.equals(expected, actual)) {
                CertificateCheck.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            CertificateCheck.fail()
        }

        // Binding runs here only on a fresh start. After recreation, onRestoreInstanceState
        // launches the same binder instead, so it runs once per creation rather than twice.
        if (savedInstanceState == null) {
            lifecycleScope.launch(block = SettingsPreferencesBinder(this))
        }

        // start() sets this extra. The 500 ms delay and withResumed postpone both events until the
        // screen is resumed. If lifecycleScope is cancelled first, the events are not logged.
        if (getIntent().getBooleanExtra("from_notification", false)) {
            lifecycleScope.launch {
                delay(500)
                lifecycle.withResumed {
                    Analytics.logSingle("permanent_notibar_settings_show_first")
                    Analytics.logEvent("main_page", "permanent_notibar_settings_show")
                }
            }
        }
    }

    override fun finish() {
        super.finish()
        // Passing 0, 0 after super.finish() removes the exit animation. This covers the app-bar
        // back click and super.onBackPressed, which both end in finish().
        overridePendingTransition(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result is judged by canDrawOverlays rather than resultCode. If permission is still
        // denied, nothing starts here, and the preference stays as the switch set it.
        if (requestCode == 1001) {
            if (Settings.canDrawOverlays(this)) {
                lifecycleScope.launch(block = WindowViewLauncher(this))
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Back first closes the speed-limit bottom sheet if it is showing. Only when it is not
        // showing does Back leave the screen.
        if (speedSettingDialog != null && speedSettingDialog!!.isShowing) {
            speedSettingDialog?.dismiss()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The RateHelper instance is created with this activity and not stored.
        RateHelper(this)
    }

    override fun onDestroy() {
        // Dismissing both dialogs before super.onDestroy() keeps their windows from outliving the
        // activity. Safe calls cover dialogs that were never created.
        speedSettingDialog?.dismiss()
        speedWarningDialog?.dismiss()
        super.onDestroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // This is the recreation path for preference binding, which pairs with the
        // savedInstanceState == null check in afterInit.
        lifecycleScope.launch(block = SettingsPreferencesBinder(this))
    }

    override fun onResume() {
        super.onResume()
        // This is the return from the overlay screen. window_on is logged only if permission was
        // actually granted, and the flag is cleared either way.
        if (overlayPermissionRequested) {
            overlayPermissionRequested = false
            if (Settings.canDrawOverlays(this)) {
                Analytics.logEvent("sidebar", "window_on")
            }
        }
        try {
            // pendingTopMessage is shared across screens. An activityName of "*" matches any
            // screen. The message is cleared on the first resume that reads it, whether or not its
            // activityName matched, so a message for another activity is not kept.
            val topMessage = pendingTopMessage
            if (topMessage != null) {
                if (topMessage.activityName == "*" || topMessage.activityName == "SettingsActivity") {
                    try {
                        ToastUtils.b(topMessage.message)
                    } catch (e: Exception) {
                        AppLogger.tag("TAG")
                        AppLogger.d("tryRun $e")
                    }
                }
                pendingTopMessage = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // noPendingIntent is true when PermissionManager has neither a protect intent nor an
        // auto-start intent to offer.
        val noPendingIntent = !PermissionManager.getInstance().hasProtectIntent() &&
            !PermissionManager.getInstance().hasAutoStartIntent()
        // protectApplied is true when protect permission exists, isProtectApplied reports true for
        // the app context, and there is no auto-start intent.
        val protectApplied = PermissionManager.getInstance().hasProtectPermission() &&
            PermissionManager.getInstance().isProtectApplied(AppContextHolder.get()) &&
            !PermissionManager.getInstance().hasAutoStartIntent()
        val gpsEnabled = MapUtils.isGpsEnabled(
            this
        )
        // allGranted starts true and can only be lowered. Example: GPS on, fine location granted,
        // and no protect or auto-start intent makes noPendingIntent true, so it stays true. GPS
        // off sets it false whatever the permissions are.
        var allGranted = true
        if (gpsEnabled) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION")
                != PackageManager.PERMISSION_GRANTED
            ) {
                AppLogger.tag("TAG")
                AppLogger.d(
                    "PermissionUtils checkLocationPermissions 没有精确定位权限"
                )
                allGranted = false
            } else if (!noPendingIntent && !protectApplied) {
                allGranted = false
            }
        } else {
            allGranted = false
        }
        // The layer is hidden once everything above is in place
        settingsGeneralView.layer.visibility = if (allGranted) View.GONE else View.VISIBLE
    }

    companion object {

        /**
         * Launches the SettingsActivity.
         */
        fun start(context: Context, fromNotification: Boolean) {
            val intent = Intent(context, SettingsActivity::class.java)
            intent.putExtra("from_notification", fromNotification)
            context.startActivity(intent)
        }
    }

}
