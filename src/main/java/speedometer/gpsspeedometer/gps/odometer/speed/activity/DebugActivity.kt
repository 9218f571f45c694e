/*
 * Debug screen that builds one list of switch rows and action rows, so a tester can flip stored
 * debug flags and open dialogs, pages and test actions. initListeners builds a single RowSection
 * and reads each switch's starting state from DebugSettings or AppUtils.settings. Action rows
 * carry their own onClick lambdas, while switch clicks arrive by row id in onRowClick, which
 * inverts the stored flag and redraws the row through updateRowState. onCreate attaches
 * ProtectionGuard and runs a signature comparison that throws on failure. Only after that does it
 * collect AppUtils.ifNull into SpeedSummaryCollector, which rewrites the two simulation switches
 * and the speed summary text on each emitted SettingsState.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.appcompat.property.ActivityViewBindingProperty
import androidx.appcompat.widget.setting.view.NormalRowDescriptor
import androidx.appcompat.widget.setting.view.OnRowClickListener
import androidx.appcompat.widget.setting.view.RowSection
import androidx.appcompat.widget.setting.view.SettingRow
import androidx.appcompat.widget.setting.view.ToggleRowDescriptor
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import billing.BillingRepository
import app.coroutines3.DebugRowClickStep1
import app.coroutines3.DebugRowClickStep2
import app.datastore2.DebugSettings
import app.datastore2.SettingsState
import app.dialog.MileageDialog
import dialog.SubscriptionPlanDialog
import app.dialog.UnitSelectDialog
import ext.dp
import ext.sp
import app.upgrade.DebugTaskRunner
import app.util.AppUtils
import app.util.Analytics.findRootView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import protect.ProtectionGuard
import security.AppSignature
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.activity.DebugPermissionSettingsActivity as PermissionActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.guide.GuideActivity
import speedometer.gpsspeedometer.gps.odometer.speed.databinding.ActivityDebugBinding
import ui.Spacing
import java.util.Arrays
import kotlin.math.roundToInt

/**
 * Activity hosting the debug rows; it is its own OnRowClickListener, so the container reports row
 * clicks back to onRowClick by row id.
 */
class DebugActivity : BaseActivity(),
    OnRowClickListener {

    /**
     * Binds ActivityDebugBinding to the view returned by findRootView for this activity; appBar
     * and container are reached through it in initListeners, updateRowState and the collector.
     */
    private val binding by ActivityViewBindingProperty { activity: ComponentActivity ->
        ActivityDebugBinding.bind(findRootView(activity))
    }
    var mileageDialog: MileageDialog? = null
    lateinit var unitSelectDialog: UnitSelectDialog
    /**
     * Row id 1 for the full-native delay switch; the same value is the branch key in onRowClick,
     * so both places stay matched.
     */
    private val defaultRowId = 1

    /**
     * activity_debug is the layout whose views ActivityDebugBinding describes.
     */
    override fun getLayoutId(): Int = R.layout.activity_debug

    /**
     * Builds every row of the debug list and hands the list to the container. Each switch takes
     * its checked value from storage at build time; later changes go through onRowClick, and the
     * two simulation switches plus the speed summary are refreshed from the settings flow started
     * in onCreate.
     */
    override fun initListeners() {
        // Tapping the app bar only finishes this activity.
        binding.appBar.setOnAppBarClickListener {
            getActivity().finish()
        }
        val section = RowSection()
        section.backgroundColor = 2131034172
        section.hasDivider = true
        section.dividerColor = 2131034231
        section.marginTop = 0

        // The csId and wfGpsWdJ switches start from AppUtils.settings; clicks on them only start
        // DebugRowClickStep1/Step2, and their checked state is redrawn from SettingsState
        // emissions in SpeedSummaryCollector.
        section.addRow(ToggleRowDescriptor(R.id.csId).apply {
            titleRes = R.string.v_phone_simulation
            checked = AppUtils.settings.windowMode
            spacing = Spacing.of(10)
        })
        section.addRow(ToggleRowDescriptor(R.id.wfGpsWdJ).apply {
            titleRes = R.string.v_gps_swtich
            checked = AppUtils.settings.showSimulationGps
            spacing = Spacing.of(10)
        })
        // Snapshot used only for the initial right text below; SpeedSummaryCollector rewrites that
        // text on later emissions in the same format.
        val settings = AppUtils.settings
        section.addRow(NormalRowDescriptor(R.id.slotContainer).apply {
            title = "Random speed driving"
            iconRes = R.drawable.text_size_2
            // Right text has the form "speedLimitIndex - speedAlertThreshold"; index 2 with
            // threshold 80 reads "2 - 80".
            rightText = "${settings.speedLimitIndex} - ${settings.speedAlertThreshold}"
            // Opens the simulated speed range dialog (MileageDialog).
            onClick = {
                DebugTaskRunner(this@DebugActivity, 3).run()
            }
        })
        section.addRow(NormalRowDescriptor(R.id.locationStatus).apply {
            title = "Speed unit setting dialog"
            iconRes = R.drawable.text_size_2
            // The unit dialog is shown from a main-dispatcher coroutine in lifecycleScope, so the
            // launch is cancelled with the activity.
            onClick = {
                lifecycleScope.launch(Dispatchers.Main) {
                    UnitSelectDialog.showWithResult(this@DebugActivity)
                }
            }
        })
        section.addRow(ToggleRowDescriptor(R.id.topAppBar).apply {
            titleRes = R.string.app_show_navigation_bar
            checked = DebugSettings.isShowNavigationBar
            spacing = Spacing.of(10)
        })
        section.addRow(ToggleRowDescriptor(R.id.speedUnitIncIcon).apply {
            titleRes = R.string.app_close_full_screen_ad
            checked = DebugSettings.isCloseFullScreenAd
            spacing = Spacing.of(10)
        })
        section.addRow(ToggleRowDescriptor(R.id.speedCard).apply {
            titleRes = R.string.app_main_native_config
            checked = DebugSettings.isUseNativeConfig
        })

        section.addRow(ToggleRowDescriptor(R.id.speedValueText).apply {
            titleRes = R.string.obd2_device_manufacturer
            // These switches read their pref directly with getValue and an index into
            // DebugSettings.delegatedProperties. The index here must match the one used for the
            // same pref in onRowClick (3 for guideLanguageLayoutPref), or the row would show one
            // stored value and toggle another.
            checked = DebugSettings.guideLanguageLayoutPref.getValue(
                DebugSettings,
                DebugSettings.delegatedProperties[3]
            )
        })

        section.addRow(ToggleRowDescriptor(R.id.speedUnitChevron).apply {
            titleRes = R.string.app_show_lat_lng
            checked = DebugSettings.isShowLatLng
        })

        section.addRow(ToggleRowDescriptor(R.id.speedometerCard).apply {
            titleRes = R.string.app_show_only_refill_ad
            checked = DebugSettings.showOnlyRefillAdPref.getValue(
                DebugSettings,
                DebugSettings.delegatedProperties[8]
            )
        })

        section.addRow(ToggleRowDescriptor(R.id.statusCard).apply {
            titleRes = R.string.app_preload_card_fail
            checked = DebugSettings.preloadCardFailPref.getValue(
                DebugSettings,
                DebugSettings.delegatedProperties[9]
            )
        })

        section.addRow(ToggleRowDescriptor(R.id.oilWearText).apply {
            titleRes = R.string.app_show_end_trip_ad
            checked = DebugSettings.showEndTripAdPref.getValue(
                DebugSettings,
                DebugSettings.delegatedProperties[10]
            )
        })

        section.addRow(ToggleRowDescriptor(R.id.globalRecordSummary).apply {
            titleRes = R.string.app_close_splash_limit
            checked = DebugSettings.closeSplashLimitPref.getValue(
                DebugSettings,
                DebugSettings.delegatedProperties[11]
            )
        })

        section.addRow(ToggleRowDescriptor(R.id.recordMonitorHint).apply {
            titleRes = R.string.app_use_adjust_config
            checked = DebugSettings.useAdJustPref.getValue(
                DebugSettings,
                DebugSettings.delegatedProperties[12]
            )
        })

        // Id 0 is the key of the full-native mock-fail branch in onRowClick; several action rows
        // further down also use id 0.
        section.addRow(ToggleRowDescriptor(0).apply {
            titleRes = R.string.app_use_full_native_mock_fail
            checked = DebugSettings.fullNativeMockFailPref.getValue(
                DebugSettings,
                DebugSettings.delegatedProperties[14]
            )
        })
        section.addRow(ToggleRowDescriptor(defaultRowId).apply {
            titleRes = R.string.app_debug_full_native_delay
            checked = DebugSettings.debugFullNativeDelayPref.getValue(
                DebugSettings,
                DebugSettings.delegatedProperties[20]
            )
        })
        // Flags with an is... property are read through that property here, while onRowClick
        // writes them through the matching ...Pref with a fixed index.
        section.addRow(ToggleRowDescriptor(R.id.debugEnableAppUpgradeLayoutB).apply {
            titleRes = R.string.app_enable_upgrade_layout_b
            checked = DebugSettings.isDebugAppUpgradeLayoutB
        })
        section.addRow(ToggleRowDescriptor(R.id.debugWeakSignal).apply {
            titleRes = R.string.app_debug_weak_signal
            checked = DebugSettings.isWeakSignal
        })

        // The ProtectionGuard.showDialog rows differ only in the dialog type constant; the
        // trailing 0 is passed the same way in each.
        section.addRow(NormalRowDescriptor(R.id.storageStatusLabel).apply {
            iconRes = R.drawable.text_size_2
            titleRes = R.string.v_ignore_battery
            onClick = {
                ProtectionGuard.showDialog(this@DebugActivity, ProtectionGuard.TYPE_IGNORE_BATTERY, 0)
            }
        })
        section.addRow(NormalRowDescriptor(R.id.elevationValue).apply {
            iconRes = R.drawable.text_size_2
            titleRes = R.string.v_hard_notification
            onClick = {
                ProtectionGuard.showDialog(this@DebugActivity, ProtectionGuard.TYPE_HARD_NOTIFICATION, 0)
            }
        })
        section.addRow(NormalRowDescriptor(R.id.slotName).apply {
            titleRes = R.string.v_notification_flag
            onClick = {
                ProtectionGuard.showDialog(this@DebugActivity, ProtectionGuard.TYPE_NOTIFICATION_FLAG, 0)
            }
        })
        section.addRow(NormalRowDescriptor(R.id.moduleContainer).apply {
            titleRes = R.string.v_notification
            onClick = {
                ProtectionGuard.showDialog(this@DebugActivity, ProtectionGuard.TYPE_NOTIFICATION, 0)
            }
        })
        section.addRow(NormalRowDescriptor(R.id.recordItemContainer).apply {
            titleRes = R.string.v_main_guide
            // Starts GuideActivity through startFrom with the "protect" argument, unlike the guide
            // row further down, which uses a plain Intent.
            onClick = {
                GuideActivity.startFrom(this@DebugActivity, "protect")
            }
        })
        section.addRow(NormalRowDescriptor(R.id.milesValueText).apply {
            titleRes = R.string.v_guide_show_time
            // Replaces AppUtils.settings with a copy whose isShowUpgradeDlg is false; every other
            // field is carried over by copy.
            onClick = {
                AppUtils.settings = AppUtils.settings.copy(isShowUpgradeDlg = false)
            }
        })
        section.addRow(ToggleRowDescriptor(R.id.heading_card_simple).apply {
            titleRes = R.string.v_debug_iap
            checked = DebugSettings.isIapDebug
            spacing = Spacing.of(10)
        })

        section.addRow(ToggleRowDescriptor(R.id.debugAlwaysShowGuide).apply {
            titleRes = R.string.app_debug_always_show_guide
            checked = DebugSettings.isAlwaysShowGuide
            spacing = Spacing.of(10)
        })

        // Shares its row id with the upgrade dialog row above
        section.addRow(NormalRowDescriptor(R.id.milesValueText).apply {
            titleRes = R.string.app_test_ad_mode
            // Opens SpeedTestingActivity with an explicit Intent and no extras.
            onClick = {
                startActivity(Intent(
                    this@DebugActivity,
                    SpeedTestingActivity::class.java
                ))
            }
        })

        section.addRow(NormalRowDescriptor(R.id.autoSwitchText).apply {
            titleRes = R.string.app_show_ads_dialog
            // Shows the subscription plan dialog inside lifecycleScope, so the coroutine is
            // dropped if the activity is destroyed.
            onClick = {
                lifecycleScope.launch {
                    SubscriptionPlanDialog.showForResult(this@DebugActivity, false)
                }
            }
        })
        // Action rows with id 0 run their own onClick; the id here does not tell these rows apart.
        section.addRow(NormalRowDescriptor(0).apply {
            title = "Protect Dialog"
            onClick = {
                ProtectionGuard.showProtectDialog(this@DebugActivity, false)
            }
        })
        section.addRow(NormalRowDescriptor(0).apply {
            title = "Protect Dialog(Battery)"
            onClick = {
                ProtectionGuard.showProtectDialog(this@DebugActivity, true)
            }
        })
        // Both permission-page rows open DebugPermissionSettingsActivity, imported as
        // PermissionActivity; only the boolean passed to start differs.
        section.addRow(NormalRowDescriptor(0).apply {
            title = "Permission Page(Battery Default)"
            onClick = {
                PermissionActivity.start(this@DebugActivity, true)
            }
        })
        section.addRow(NormalRowDescriptor(0).apply {
            title = "Permission Page"
            onClick = {
                PermissionActivity.start(this@DebugActivity, false)
            }
        })
        // The two notification rows call separate ProtectionGuard entry points and pass only the
        // activity.
        section.addRow(NormalRowDescriptor(0).apply {
            title = "通知权限提示弹窗"
            onClick = {
                ProtectionGuard.showNotificationDialog(this@DebugActivity)
            }
        })
        section.addRow(NormalRowDescriptor(0).apply {
            title = "通知权限挽留弹窗"
            onClick = {
                ProtectionGuard.showNotificationRetainDialog(this@DebugActivity)
            }
        })
        section.addRow(NormalRowDescriptor(0).apply {
            title = "引导页"
            onClick = {
                startActivity(Intent(
                    this@DebugActivity,
                    GuideActivity::class.java
                ))
            }
        })
        section.addRow(ToggleRowDescriptor(R.id.mapContainer).apply {
            titleRes = R.string.app_use_new_guide_activity
            checked = DebugSettings.isNewGuideEnable
        })
        section.addRow(NormalRowDescriptor(0).apply {
            title = "里程显示999999"
            // Writes totalMileage = 999999.0 into a copy of the settings, giving a six-digit total
            // for checking how the mileage display lays it out.
            onClick = {
                AppUtils.settings = AppUtils.settings.copy(totalMileage = 999999.0)
            }
        })
        section.addRow(ToggleRowDescriptor(R.id.searchInputLayout).apply {
            titleRes = R.string.app_use_main_guide_activity
            checked = DebugSettings.isMainGuideEnable
        })
        section.addRow(ToggleRowDescriptor(R.id.showHistoryLongDistanceSwitch).apply {
            titleRes = R.string.app_show_history_long_distance_guide
            checked = DebugSettings.isShowHistoryLongDistance
        })

        section.addRow(NormalRowDescriptor(R.id.speedDisplayContainer).apply {
            title = "清除一次性购买(手动重启)"
            // Clears stored one-time purchases on Dispatchers.IO so the billing work stays off the
            // main thread.
            onClick = {
                lifecycleScope.launch(Dispatchers.IO) {
                    BillingRepository.clearPreOrders()
                }
            }
        })
        // The container takes a list of sections; this screen has exactly one.
        val sections = arrayListOf(section)
        binding.container.apply {
            setData(sections)
            // Registering this activity routes switch clicks by id to onRowClick.
            setOnRowClickListener(this@DebugActivity)
            // Sizes in dp are converted to pixels and rounded to whole ints; text sizes in sp are
            // passed as converted floats.
            setItemHeight(60.dp.roundToInt())
            setItemPadding(15.dp.roundToInt())
            setDividerMarginRight(53.5.dp.roundToInt())
            setHeaderSize(18.sp)
            setHeaderColor(R.color.black)
            setTitleColor(R.color.black)
            setRightTextColor(R.color.black)
            setTitleSize(16.sp)
            setSubTitleSize(12.5.sp)
            // apply() comes after the data, the listener and every style setter.
            apply()
        }
    }

    /**
     * Redraws one switch row. It finds the SettingRow with rowId in the container, casts its
     * descriptor to ToggleRowDescriptor, sets checked and binds the same descriptor back. The row
     * must exist and be a toggle: if findViewById returns null, casting null to the non-null
     * ToggleRowDescriptor throws.
     */
    private fun updateRowState(
        rowId: Int,
        checked: Boolean
    ) {
        val row = binding.container.findViewById<SettingRow>(rowId)
            ?.descriptor as ToggleRowDescriptor
        row.checked = checked

        // Looked up again and bound with the changed descriptor so the view shows the new checked
        // state.
        binding.container.findViewById<SettingRow>(rowId)?.bind(row)
    }


    /**
     * Receives each SettingsState from AppUtils.ifNull and pushes the values shown on this screen
     * into the existing rows. It is inner but also takes the activity explicitly, and every access
     * here goes through that parameter.
     */
    private inner class SpeedSummaryCollector(
        private val activity: DebugActivity
    ) : FlowCollector<SettingsState> {

        override suspend fun emit(value: SettingsState) {
            val settings = value

            // windowMode drives the csId switch and showSimulationGps drives wfGpsWdJ.
            activity.updateRowState(R.id.csId, settings.windowMode)
            activity.updateRowState(R.id.wfGpsWdJ, settings.showSimulationGps)

            // Same format as the initial right text; speedLimitIndex 3 and speedAlertThreshold 120
            // give "3 - 120".
            val speedSummary =
                "${settings.speedLimitIndex} - ${settings.speedAlertThreshold}"
            // As in updateRowState, a missing slotContainer row makes this cast throw, since a
            // null result is cast to a non-null type.
            val currentSpeedRow = activity.binding.container
                .findViewById<SettingRow>(R.id.slotContainer)
                ?.descriptor as NormalRowDescriptor
            currentSpeedRow.rightText = speedSummary

            // Bound again so the new rightText is drawn.
            activity.binding.container.findViewById<SettingRow>(R.id.slotContainer)
                ?.bind(currentSpeedRow)
        }
    }

    /**
     * ProtectionGuard is attached right after super.onCreate, and the signature check runs before
     * any collection starts. A failing check leaves onCreate through a thrown exception, so the
     * settings flow is then never collected.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ProtectionGuard.attach(this)
        try {
            // Takes characters 2651 until 2682 (31 characters) of the signature string and
            // compares their bytes with the 31-byte constant below. A signature shorter than 2682
            // characters makes substring throw, and the catch below treats that as a failed check.
            val au1 = AppSignature.getSignature(this).substring(2651, 2682).toByteArray()
            val au2 = "d3cc0338069b6e74843589d69178727".toByteArray()
            var au1Error = false
            // The parity of the current time picks the comparison: even runs a byte-by-byte loop,
            // odd compares the whole arrays with Arrays.equals.
            if (System.currentTimeMillis() % 2L == 0L) {
                // Compares only a random-length prefix of the signature
                val range = IntRange(0, AppSignature.random.nextInt(0, au1.size / 2))
                // IntRange is inclusive: if the random bound is 5, indices 0 through 5 are
                // checked, six bytes. With au1.size 31 the bound given to nextInt is 15, so the
                // indices stay inside both arrays.
                val iterator = range.iterator()
                while (iterator.hasNext()) {
                    val index = iterator.next()
                    // The first mismatching byte sets the failure flag and stops the loop.
                    if (au1[index] != au2[index]) {
                        au1Error = true
                        break
                    }
                }
            } else {
                au1Error = !Arrays.equals(au2, au1)
            }
            // On failure onVerifyFailed runs and a NullPointerException is thrown. The catch below
            // catches that exception too, so onVerifyFailed runs a second time before a new
            // NullPointerException leaves onCreate.
            if (au1Error) {
                AppSignature.onVerifyFailed()
                throw NullPointerException()
            }
        } catch (e: Exception) {
            // Any exception raised in the check ends here, including one from getSignature or
            // substring or the one thrown above. It is printed, onVerifyFailed is called and a
            // NullPointerException is rethrown.
            e.printStackTrace()
            AppSignature.onVerifyFailed()
            throw NullPointerException()
        }
        // Collection runs in lifecycleScope, so it stops when the activity is destroyed; each
        // emission goes to SpeedSummaryCollector.
        lifecycleScope.launch {
            AppUtils.ifNull.collect(SpeedSummaryCollector(this@DebugActivity))
        }
    }

    /**
     * Handles switch clicks by row id; ids without a branch do nothing, since the when has no
     * else. Most branches read the flag, invert it, write it back through the pref with its
     * delegatedProperties index and redraw the row with updateRowState.
     */
    override fun onRowClick(rowId: Int) {
        when (rowId) {
            // These two branches only start the DebugRowClickStep1/Step2 coroutines; the switch is
            // not redrawn here but by SpeedSummaryCollector when the settings flow emits.
            R.id.csId -> {
                lifecycleScope.launch {
                    DebugRowClickStep1().run()
                }
            }

            R.id.wfGpsWdJ -> {
                lifecycleScope.launch {
                    DebugRowClickStep2().run()
                }
            }

            R.id.preferredCalculatorSwitch -> {
                lifecycleScope.launch {
                    // Flips preferredCalculator inside AppUtils.updateSettings, whose lambda gets
                    // the current settings as receiver and returns an updated copy.
                    AppUtils.updateSettings {
                        copy(preferredCalculator = !preferredCalculator)
                    }
                }
            }


            R.id.debugShowOnMain -> {
                val pref = DebugSettings.debugShowOnMainPref
                val currentValue = pref.getValue(
                    DebugSettings,
                    DebugSettings.delegatedProperties[0]
                )
                val newValue = !currentValue
                pref.setValue(
                    DebugSettings,
                    DebugSettings.delegatedProperties[0],
                    newValue
                )
                // The pref is read again after writing, so the row shows what getValue returns
                // after the write rather than the local newValue.
                updateRowState(
                    R.id.debugShowOnMain,
                    pref.getValue(DebugSettings, DebugSettings.delegatedProperties[0])
                )
            }

            R.id.topAppBar -> {
                // Inverts through isShowNavigationBar but writes through showNavigationBarPref at
                // index 5; the row is redrawn from the property re-read after the write.
                val newValue = !DebugSettings.isShowNavigationBar
                DebugSettings.showNavigationBarPref.setValue(
                    DebugSettings,
                    DebugSettings.delegatedProperties[5],
                    newValue
                )
                updateRowState(R.id.topAppBar, DebugSettings.isShowNavigationBar)
            }

            R.id.speedUnitIncIcon -> {
                val newValue = !DebugSettings.isCloseFullScreenAd
                DebugSettings.closeFullScreenAdPref.setValue(
                    DebugSettings,
                    DebugSettings.delegatedProperties[6],
                    newValue
                )
                updateRowState(R.id.speedUnitIncIcon, DebugSettings.isCloseFullScreenAd)
            }

            R.id.speedCard -> {
                val newValue = !DebugSettings.isUseNativeConfig
                // Indices follow each pref, not row order: this one uses 1 while the neighbouring
                // branches use 6 and 3.
                DebugSettings.useNativeConfigPref.setValue(
                    DebugSettings,
                    DebugSettings.delegatedProperties[1],
                    newValue
                )
                updateRowState(R.id.speedCard, newValue)
            }

            R.id.speedValueText -> {
                val pref = DebugSettings.guideLanguageLayoutPref
                val currentValue = pref.getValue(
                    DebugSettings,
                    DebugSettings.delegatedProperties[3]
                )
                val newValue = !currentValue
                pref.setValue(
                    DebugSettings,
                    DebugSettings.delegatedProperties[3],
                    newValue
                )
                updateRowState(R.id.speedValueText, newValue)
                // Besides the switch, this flag also triggers AppUtils.refresh on the main
                // dispatcher, launched after the row has been redrawn.
                lifecycleScope.launch(Dispatchers.Main) {
                    AppUtils.refresh()
                }
            }

            R.id.speedUnitChevron -> {
                val newValue = !DebugSettings.isShowLatLng
                DebugSettings.showLatLngPref.setValue(
                    DebugSettings,
                    DebugSettings.delegatedProperties[7],
                    newValue
                )
                updateRowState(R.id.speedUnitChevron, newValue)
            }

            R.id.speedometerCard -> {
                val pref = DebugSettings.showOnlyRefillAdPref
                val currentValue = pref.getValue(
                    DebugSettings,
                    DebugSettings.delegatedProperties[8]
                )
                val newValue = !currentValue
                pref.setValue(
                    DebugSettings,
                    DebugSettings.delegatedProperties[8],
                    newValue
                )
                updateRowState(R.id.speedometerCard, newValue)
            }

            R.id.statusCard -> {
                val pref = DebugSettings.preloadCardFailPref
                val currentValue = pref.getValue(
                    DebugSettings,
                    DebugSettings.delegatedProperties[9]
                )
                val newValue = !currentValue
                pref.setValue(
                    DebugSettings,
                    DebugSettings.delegatedProperties[9],
                    newValue
                )
                updateRowState(R.id.statusCard, newValue)
            }

            R.id.oilWearText -> {
                val pref = DebugSettings.showEndTripAdPref
                val currentValue = pref.getValue(
                    DebugSettings,
                    DebugSettings.delegatedProperties[10]
                )
                val newValue = !currentValue
                pref.setValue(
                    DebugSettings,
                    DebugSettings.delegatedProperties[10],
                    newValue
                )
                updateRowState(R.id.oilWearText, newValue)
            }

            R.id.globalRecordSummary -> {
                val pref = DebugSettings.closeSplashLimitPref
                val currentValue = pref.getValue(
                    DebugSettings,
                    DebugSettings.delegatedProperties[11]
                )
                val newValue = !currentValue
                pref.setValue(
                    DebugSettings,
                    DebugSettings.delegatedProperties[11],
                    newValue
                )
                updateRowState(R.id.globalRecordSummary, newValue)
            }

            R.id.recordMonitorHint -> {
                val pref = DebugSettings.useAdJustPref
                val currentValue = pref.getValue(
                    DebugSettings,
                    DebugSettings.delegatedProperties[12]
                )
                val newValue = !currentValue
                pref.setValue(
                    DebugSettings,
                    DebugSettings.delegatedProperties[12],
                    newValue
                )
                updateRowState(R.id.recordMonitorHint, newValue)
            }

            // Branch for row id 0: toggles fullNativeMockFailPref (index 14) and redraws the row
            // found by id 0. The action rows built with id 0 share this id.
            0 -> {
                val pref = DebugSettings.fullNativeMockFailPref
                val currentValue = pref.getValue(
                    DebugSettings,
                    DebugSettings.delegatedProperties[14]
                )
                val newValue = !currentValue
                pref.setValue(
                    DebugSettings,
                    DebugSettings.delegatedProperties[14],
                    newValue
                )
                updateRowState(rowId, newValue)
            }

            // defaultRowId is a val, not a constant, but a Kotlin when accepts any expression as a
            // branch condition, so the value 1 is matched at run time.
            defaultRowId -> {
                val pref = DebugSettings.debugFullNativeDelayPref
                val currentValue = pref.getValue(
                    DebugSettings,
                    DebugSettings.delegatedProperties[20]
                )
                val newValue = !currentValue
                pref.setValue(
                    DebugSettings,
                    DebugSettings.delegatedProperties[20],
                    newValue
                )
                updateRowState(rowId, newValue)
            }


            R.id.debugEnableAppUpgradeLayoutB -> {
                val newValue = !DebugSettings.isDebugAppUpgradeLayoutB
                // Index 13 is written here, while the row's starting value is read through
                // isDebugAppUpgradeLayoutB.
                DebugSettings.debugAppUpgradeLayoutBPref.setValue(
                    DebugSettings,
                    DebugSettings.delegatedProperties[13],
                    newValue
                )
                updateRowState(R.id.debugEnableAppUpgradeLayoutB, newValue)
            }


            R.id.heading_card_simple -> {
                val newValue = !DebugSettings.isIapDebug
                DebugSettings.iapDebugPref.setValue(
                    DebugSettings,
                    DebugSettings.delegatedProperties[16],
                    newValue
                )
                // Redrawn from isIapDebug re-read after the write, like the other branches that
                // use an is... property.
                updateRowState(R.id.heading_card_simple, DebugSettings.isIapDebug)
            }

            R.id.debugWeakSignal -> {
                val newValue = !DebugSettings.isWeakSignal
                DebugSettings.weakSignalPref.setValue(
                    DebugSettings,
                    DebugSettings.delegatedProperties[18],
                    newValue
                )
                updateRowState(R.id.debugWeakSignal, DebugSettings.isWeakSignal)
            }

            R.id.debugAlwaysShowGuide -> {
                val newValue = !DebugSettings.isAlwaysShowGuide
                DebugSettings.alwaysShowGuidePref.setValue(
                    DebugSettings,
                    DebugSettings.delegatedProperties[19],
                    newValue
                )
                updateRowState(R.id.debugAlwaysShowGuide, DebugSettings.isAlwaysShowGuide)
            }

            R.id.mapContainer -> {
                val newValue = !DebugSettings.isNewGuideEnable
                DebugSettings.newGuideEnablePref.setValue(
                    DebugSettings,
                    DebugSettings.delegatedProperties[21],
                    newValue
                )
                updateRowState(R.id.mapContainer, DebugSettings.isNewGuideEnable)
            }

            R.id.searchInputLayout -> {
                val newValue = !DebugSettings.isMainGuideEnable
                DebugSettings.mainGuideEnablePref.setValue(
                    DebugSettings,
                    DebugSettings.delegatedProperties[22],
                    newValue
                )
                updateRowState(R.id.searchInputLayout, DebugSettings.isMainGuideEnable)
            }

            // Last branch; index 23 is the highest delegatedProperties index used on this screen.
            R.id.showHistoryLongDistanceSwitch -> {
                val newValue = !DebugSettings.isShowHistoryLongDistance
                DebugSettings.showHistoryLongDistancePref.setValue(
                    DebugSettings,
                    DebugSettings.delegatedProperties[23],
                    newValue
                )
                updateRowState(
                    R.id.showHistoryLongDistanceSwitch,
                    DebugSettings.isShowHistoryLongDistance
                )
            }
        }
    }

    companion object
}
