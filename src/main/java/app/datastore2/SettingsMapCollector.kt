/*
 * Turns each snapshot of the settings store into a new SettingsState. Every field is read from one
 * key, and a fixed default is used when the key is missing. The result is then passed to the
 * upstream collector. A fresh state is built on every emit, so nothing carries over from one
 * snapshot to the next.
 */
package app.datastore2

import androidx.datastore.preferences.core.Preferences
import app.util.AppUtils
import device.StatusBarUtil
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum
import java.util.Locale

/**
 * Maps each snapshot of the settings DataStore to a SettingsState. T is the state type the
 * collector downstream takes (SettingsState).
 */
class SettingsMapCollector<T : SettingsState>(
    private val upstream: FlowCollector<T>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val prefs = value
        val settingsState = SettingsState()

        val unit = prefs[PreferenceKeys.speedUnit]

        settingsState.speedUnit =
            if (unit.isNullOrEmpty()) {
                // No saved unit yet: mph for US devices, km/h elsewhere
                if (StatusBarUtil.getCountryCode(AppUtils.getBaseApplication()) == Locale.US.country) {
                    SpeedAndDistanceUnitEnum.MPH
                } else {
                    SpeedAndDistanceUnitEnum.KMH
                }
            } else {
                // A saved string that matches neither MPH's nor KNOT's speedUnit falls to KMH,
                // including KMH's own value and any unknown text.
                when (unit) {
                    SpeedAndDistanceUnitEnum.MPH.speedUnit -> SpeedAndDistanceUnitEnum.MPH
                    SpeedAndDistanceUnitEnum.KNOT.speedUnit -> SpeedAndDistanceUnitEnum.KNOT
                    else -> SpeedAndDistanceUnitEnum.KMH
                }
            }

        // A missing key yields true for these flags, so they start enabled until a value is saved.
        // The writers store the Motorcycle value under the _MOTORCYCLE key and every other mode
        // (Driving) under the plain or _CAR key; the readers pick the ...Motorcycle field for
        // Motorcycle and the ...Driving field otherwise, so each field reads its own mode's key.
        settingsState.showMotorcycleAlert = prefs[PreferenceKeys.speedAlertMotorcycle] ?: true
        settingsState.showCyclingAlert = prefs[PreferenceKeys.speedAlertBicycle] ?: true
        settingsState.showDrivingAlert = prefs[PreferenceKeys.speedAlert] ?: true

        // These field names and their key names do not line up. The speedAlert... fields take the
        // speedSoundAlert keys, the soundAlert... fields take the speedVibrateAlert keys, and the
        // vibrateAlert... fields take the overSpeedAnimation keys.
        settingsState.speedAlertMotorcycle =
            prefs[PreferenceKeys.speedSoundAlertMotorcycle] ?: true
        settingsState.speedAlertCycling =
            prefs[PreferenceKeys.speedSoundAlertBicycle] ?: true
        settingsState.speedAlertDriving =
            prefs[PreferenceKeys.speedSoundAlert] ?: true

        settingsState.soundAlertMotorcycle =
            prefs[PreferenceKeys.speedVibrateAlertMotorcycle] ?: true
        settingsState.soundAlertCycling =
            prefs[PreferenceKeys.speedVibrateAlertBicycle] ?: true
        settingsState.soundAlertDriving =
            prefs[PreferenceKeys.speedVibrateAlert] ?: true

        settingsState.vibrateAlertMotorcycle =
            prefs[PreferenceKeys.overSpeedAnimationMotorcycle] ?: true
        settingsState.vibrateAlertCycling =
            prefs[PreferenceKeys.overSpeedAnimationBicycle] ?: true
        settingsState.vibrateAlertDriving =
            prefs[PreferenceKeys.overSpeedAnimationCar] ?: true

        // When the key is unset, the null matches no mode and gives Driving. Any unknown stored
        // mode also gives Driving.
        settingsState.speedAlertMode = prefs[PreferenceKeys.moveMode].let {
            when (it) {
                MoveModeEnum.Cycling.mode -> MoveModeEnum.Cycling
                MoveModeEnum.Motorcycle.mode -> MoveModeEnum.Motorcycle
                else -> MoveModeEnum.Driving
            }
        }

        settingsState.vibrateAlertMode = prefs[PreferenceKeys.settingTrafficMode].let {
            when (it) {
                MoveModeEnum.Cycling.mode -> MoveModeEnum.Cycling
                MoveModeEnum.Motorcycle.mode -> MoveModeEnum.Motorcycle
                else -> MoveModeEnum.Driving
            }
        }
        // This reads the old single limit, which is -1 when the key is unset.
        // ClearOldLimitSpeedContinuation also writes -1 there.
        settingsState.themeColorIndex = prefs[PreferenceKeys.limitSpeed] ?: -1
        // saveLimitSpeed writes these three keys: Driving goes to the car key, Cycling to the bike
        // key, and every other mode to the moto key. Until a value is saved, the defaults are 100,
        // 25 and 50.
        settingsState.speedAlertModeDefault = prefs[PreferenceKeys.carLimitSpeed] ?: 100
        settingsState.vibrateAlertModeDefault = prefs[PreferenceKeys.bikeLimitSpeed] ?: 25
        settingsState.motorcycleModeDefault = prefs[PreferenceKeys.motoLimitSpeed] ?: 50
        settingsState.showSpeedInNotification =
            prefs[PreferenceKeys.showSpeedInNotification] ?: true
        settingsState.speedSoundAlertEnabled = prefs[PreferenceKeys.mapTrack] ?: true
        settingsState.windowMode = prefs[PreferenceKeys.simulationLocation] ?: false
        settingsState.showSimulationGps = prefs[PreferenceKeys.simulationGps] ?: false
        settingsState.showSimulationLocation = prefs[PreferenceKeys.showNoAddressTips] ?: false
        // saveBooleanPreference and updateWindowModePreference write PreferenceKeys.windowMode,
        // which lands here in showNoAddressTips.
        settingsState.showNoAddressTips = prefs[PreferenceKeys.windowMode] ?: false
        // saveScreenOnPreference writes this key. It reads as true until a value is saved.
        settingsState.speedAlertEnabled = prefs[PreferenceKeys.screenOn] ?: true

        // If the JSON fails to parse, trafficModeIndex keeps its SettingsState default. If "Index"
        // is absent, the result is -1. The THEME_COLOR_ID read after this block replaces the value
        // whenever that key is present.
        try {

            val json2 = prefs[PreferenceKeys.themeColorJson]
            if (json2 != null) {
                settingsState.trafficModeIndex =
                    JSONObject(json2).optInt("Index", -1)
            }

        } catch (_: Exception) {

        }
        // The settings screen stores the chosen colour index under THEME_COLOR_ID.
        prefs[PreferenceKeys.themeColorId]?.let { settingsState.trafficModeIndex = it }



        settingsState.speedLimitIndex = prefs[PreferenceKeys.simulationMinSpeed] ?: 30
        settingsState.speedAlertThreshold =
            prefs[PreferenceKeys.simulationMaxSpeed] ?: 90
        settingsState.showSpeedAnimationAlert =
            prefs[PreferenceKeys.has42Widget] ?: false
        settingsState.speedSoundAlertOn =
            prefs[PreferenceKeys.has32Widget] ?: false
        // update22Widget and Update22WidgetContinuation write this key. It reads as false until
        // the widget flag is saved.
        settingsState.vibrateAlertOn = prefs[PreferenceKeys.has22Widget] ?: false
        settingsState.speedAnimationAlertEnabled =
            prefs[PreferenceKeys.showNotify] ?: false
        // These are the per-mode maximum speed keys, read as 60, 100 and 240 while unset.
        settingsState.speedLimitLow = prefs[PreferenceKeys.maxSpeedBicycle] ?: 60
        settingsState.speedLimitMid =
            prefs[PreferenceKeys.maxSpeedMotorcycle] ?: 100
        settingsState.speedLimitHigh = prefs[PreferenceKeys.maxSpeedCar] ?: 240

        // T is erased at run time, so this cast does no check. The same SettingsState object
        // reaches upstream.
        @Suppress("UNCHECKED_CAST")
        upstream.emit(settingsState as T)
    }
}
