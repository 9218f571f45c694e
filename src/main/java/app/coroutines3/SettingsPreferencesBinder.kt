/*
 * Pushes each SettingsState from AppUtils.settingsState into SettingsActivity's views. Because the
 * binder is a suspend (CoroutineScope) -> Unit, it can be launched directly, and invoke simply
 * runs bind. bind collects the flow with SettingsStateCollector and stays suspended while the flow
 * runs. Each emission redraws the settings screen from the value alone: the speed unit, the
 * move-mode switches and their visibility, the mileage label, the general switches, the theme
 * selection and the keep-screen-on flag. It then hides the system bars. The collector keeps no
 * state between emissions.
 */
package app.coroutines3

import android.view.View
import android.view.WindowManager
import app.iap.AppUtils as AppUtilsIap
import app.iap.IconResources
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLogger
import app.datastore2.AppPreferences
import app.datastore2.SettingsState
import speedometer.gpsspeedometer.gps.odometer.speed.activity.SettingsActivity
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum
import app.util.AppUtils

class SettingsPreferencesBinder(
    private val activity: SettingsActivity,
) : suspend (CoroutineScope) -> Unit {

    /** As a coroutine body: `lifecycleScope.launch(block = SettingsPreferencesBinder(activity))`. */
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope argument goes unused; all the work happens in bind.
        bind()
    }

    suspend fun bind() {
        // collect suspends until the flow ends or the calling coroutine is cancelled, so this call
        // returns only then.
        AppUtils.settingsState.collect(SettingsStateCollector(activity))
    }

    private class SettingsStateCollector(
        private val activity: SettingsActivity
    ) : FlowCollector<SettingsState> {
        /**
         * Runs for every emitted state, in order, on the collecting coroutine; it changes views
         * directly, so collection has to happen on the main thread.
         */
        override suspend fun emit(value: SettingsState) {
            AppLogger.setTag(TAG)
            AppLogger.log("SettingActivity updateConfig ")

            // MPH and KNOT pick their own views; every other unit selects kmhView.
            activity.settingsSpeedUnitView.updateSelection(
                when (value.speedUnit) {
                    SpeedAndDistanceUnitEnum.MPH -> {
                        activity.settingsSpeedUnitView.mphView
                    }
                    SpeedAndDistanceUnitEnum.KNOT -> {
                        activity.settingsSpeedUnitView.knotView
                    }
                    else -> {
                        activity.settingsSpeedUnitView.kmhView
                    }
                }
            )

            /**
             * Move mode group
             */
            activity.settingsModelView.speedLimitView.updateFromSettings(value)

            // Each switch stores one value per move mode. Motorcycle and Cycling have their own
            // fields, and every other mode uses the plain one. Example: in Cycling, switch A shows
            // firstSwitchCycle and ignores firstSwitch.
            val checkedFirst = when (value.moveMode) {
                MoveModeEnum.Motorcycle -> {
                    value.firstSwitchMotorcycle
                }
                MoveModeEnum.Cycling -> {
                    value.firstSwitchCycle
                }
                else -> {
                    value.firstSwitch
                }
            }
            activity.settingsModelView.switchItemA.switchView.isChecked = checkedFirst
            // updateTint gets the same value, so the switch colour follows its checked state.
            activity.settingsModelView.switchItemA.updateTint(checkedFirst)

            // Same per-mode choice as for the first switch, applied to the second field set.
            val checkedSecond = when (value.moveMode) {
                MoveModeEnum.Motorcycle -> {
                    value.secondSwitchMotorcycle
                }
                MoveModeEnum.Cycling -> {
                    value.secondSwitchCycle
                }
                else -> {
                    value.secondSwitch
                }
            }
            activity.settingsModelView.switchItemB.switchView.isChecked = checkedSecond
            activity.settingsModelView.switchItemB.updateTint(checkedSecond)

            // Third switch, chosen by the same move-mode rule.
            val checkedThird = when (value.moveMode) {
                MoveModeEnum.Motorcycle -> {
                    value.thirdSwitchMotorcycle
                }
                MoveModeEnum.Cycling -> {
                    value.thirdSwitchCycle
                }
                else -> {
                    value.thirdSwitch
                }
            }
            activity.settingsModelView.switchItemC.switchView.isChecked = checkedThird
            activity.settingsModelView.switchItemC.updateTint(checkedThird)

            // Fourth switch, chosen by the same move-mode rule.
            val checkedFourth = when (value.moveMode) {
                MoveModeEnum.Motorcycle -> {
                    value.fourthSwitchMotorcycle
                }
                MoveModeEnum.Cycling -> {
                    value.fourthSwitchCycle
                }
                else -> {
                    value.fourthSwitch
                }
            }
            activity.settingsModelView.switchItemD.switchView.isChecked = checkedFourth
            activity.settingsModelView.switchItemD.updateTint(checkedFourth)

            // The other switches are only shown while the first one is on
            activity.settingsModelView.switchItemB.visibility = if (checkedFirst) {
                // Visibility follows checkedFirst only, so B, C and D keep their own checked
                // values while hidden.
                View.VISIBLE
            } else {
                View.GONE
            }
            activity.settingsModelView.switchItemC.visibility = if (checkedFirst) {
                View.VISIBLE
            } else {
                View.GONE
            }
            activity.settingsModelView.switchItemD.visibility = if (checkedFirst) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // The mileage is looked up by AppUtils.settings.moveMode, not by the emitted value's
            // moveMode.
            activity.settingsModelView.speedLimitView.updateSpeedLabel(
                AppPreferences.getTotalMillage(AppUtils.settings.moveMode)
            )

            /**
             * General group
             */
            activity.settingsGeneralView.firstSwitchItem.setCheckedState(value.firstGeneralOption)
            activity.settingsGeneralView.secondSwitchItem.setCheckedState(value.secondGeneralOption)
            // keepScreenOn drives both this switch and the window flag set below.
            activity.settingsGeneralView.thirdSwitchItem.setCheckedState(value.keepScreenOn)
            activity.settingsGeneralView.fourthSwitchItem.setCheckedState(value.fourthGeneralOption)

            val themeView = activity.settingsGeneralView.themeView
            val currentTheme = IconResources.getCurrentIcon()

            // Each theme child is marked selected when its colour equals the current icon. i %
            // size wraps the index, so 5 children with 3 colours use 0, 1, 2, 0, 1. themeColors
            // must not be empty while the container has children, or the modulo throws
            // ArithmeticException.
            for (i in 0 until themeView.themeContainer.childCount) {
                val child = themeView.themeContainer.getChildAt(i)
                val colorIndex = i % themeView.themeColors.size
                child.isSelected = themeView.themeColors[colorIndex] == currentTheme
            }

            // The safe calls skip the flag change when no window is returned.
            val activityWindow = activity.getActivity().window
            // FLAG_KEEP_SCREEN_ON holds the screen on only while this window is visible, and
            // clearing it restores the normal timeout.
            if (value.keepScreenOn) {
                activityWindow?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                activityWindow?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }

            // Runs last on every emission, so the bars are hidden again after each view update.
            AppUtilsIap.hideSystemBars(activity)
        }

        companion object {
            private const val TAG = "SettingActivity"
        }
    }
}
