package app.datastore2

import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum

/**
 * Plain mutable holder with in-memory defaults; nothing here reads or writes DataStore.
 */
class SettingsState {
    var showNoAddressTips: Boolean = false
    var windowMode: Boolean = false
    var showSimulationGps: Boolean = false
    var showSimulationLocation: Boolean = false
    var speedLimitIndex: Int = 0
    var speedAnimationAlertEnabled: Boolean = false
    var speedUnit: SpeedAndDistanceUnitEnum = SpeedAndDistanceUnitEnum.MPH
    var showSpeedInNotification: Boolean = true
    var speedAlertEnabled: Boolean = true
    var speedSoundAlertEnabled: Boolean = true
    var speedAlertMode: MoveModeEnum = MoveModeEnum.Driving
    var vibrateAlertMode: MoveModeEnum = MoveModeEnum.Cycling
    var themeColorIndex: Int = -1
    /**
     * Computed once at construction from the initial speedAlertMode; reassigning speedAlertMode
     * later does not update it.
     */
    var speedAlertModeDefault: Int = speedAlertMode.defaultValue
    /**
     * Likewise fixed from the initial vibrateAlertMode, Cycling, so later changes leave it as is.
     */
    var vibrateAlertModeDefault: Int = vibrateAlertMode.defaultValue
    var motorcycleModeDefault: Int = MoveModeEnum.Motorcycle.defaultValue
    var trafficModeIndex: Int = -1
    var speedAlertThreshold: Int = 240
    var showSpeedAnimationAlert: Boolean = true
    var speedSoundAlertOn: Boolean = true
    var vibrateAlertOn: Boolean = true
    var speedLimitLow: Int = 60
    var speedLimitMid: Int = 100
    var speedLimitHigh: Int = 260
    var showMotorcycleAlert: Boolean = true
    var showCyclingAlert: Boolean = true
    var showDrivingAlert: Boolean = true
    var speedAlertMotorcycle: Boolean = true
    var speedAlertCycling: Boolean = true
    var speedAlertDriving: Boolean = true
    var soundAlertMotorcycle: Boolean = true
    var soundAlertCycling: Boolean = true
    var soundAlertDriving: Boolean = true
    var vibrateAlertMotorcycle: Boolean = true
    var vibrateAlertCycling: Boolean = true
    var vibrateAlertDriving: Boolean = true
}
