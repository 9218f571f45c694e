package app.datastore2

import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum

/**
 * Plain mutable holder with in-memory defaults; nothing here reads or writes DataStore.
 */
data class SettingsState(
    var showNoAddressTips: Boolean = false,
    var windowMode: Boolean = false,
    var showSimulationGps: Boolean = false,
    var showSimulationLocation: Boolean = false,
    var speedLimitIndex: Int = 0,
    var speedAnimationAlertEnabled: Boolean = false,
    var speedUnit: SpeedAndDistanceUnitEnum = SpeedAndDistanceUnitEnum.MPH,
    var showSpeedInNotification: Boolean = true,
    var speedAlertEnabled: Boolean = true,
    var speedSoundAlertEnabled: Boolean = true,
    var speedAlertMode: MoveModeEnum = MoveModeEnum.Driving,
    var vibrateAlertMode: MoveModeEnum = MoveModeEnum.Cycling,
    var themeColorIndex: Int = -1,
    /**
     * Computed once at construction from the initial speedAlertMode; reassigning speedAlertMode
     * later does not update it.
     */
    var speedAlertModeDefault: Int = speedAlertMode.defaultValue,
    /**
     * Likewise fixed from the initial vibrateAlertMode, Cycling, so later changes leave it as is.
     */
    var vibrateAlertModeDefault: Int = vibrateAlertMode.defaultValue,
    var motorcycleModeDefault: Int = MoveModeEnum.Motorcycle.defaultValue,
    var trafficModeIndex: Int = -1,
    var speedAlertThreshold: Int = 240,
    var showSpeedAnimationAlert: Boolean = true,
    var speedSoundAlertOn: Boolean = true,
    var vibrateAlertOn: Boolean = true,
    var speedLimitLow: Int = 60,
    var speedLimitMid: Int = 100,
    var speedLimitHigh: Int = 260,
    var showMotorcycleAlert: Boolean = true,
    var showCyclingAlert: Boolean = true,
    var showDrivingAlert: Boolean = true,
    var speedAlertMotorcycle: Boolean = true,
    var speedAlertCycling: Boolean = true,
    var speedAlertDriving: Boolean = true,
    var soundAlertMotorcycle: Boolean = true,
    var soundAlertCycling: Boolean = true,
    var soundAlertDriving: Boolean = true,
    var vibrateAlertMotorcycle: Boolean = true,
    var vibrateAlertCycling: Boolean = true,
    var vibrateAlertDriving: Boolean = true,
    /** Whether the upgrade dialog may be shown again (DebugActivity resets it to false). */
    var isShowUpgradeDlg: Boolean = true,
    /** A mileage set by DebugActivity (999999) to preview the display of large totals. */
    var totalMileage: Double = 0.0,
    var preferredCalculator: Boolean = false,
    /** Not stored in DataStore; HistoryDetailsActivity keeps it for its delete action. */
    var showBanner: Boolean = false,
) {
    // The fields above are filled by SettingsMapCollector, one per PreferenceKeys key (see there
    // for which key goes where). The properties below are the names the screens read them by;
    // each one reads and writes the field it names.

    /**
     * The move mode the settings screen edits (SETTING_TRAFFIC_MODE, chosen with its segmented
     * control): its per-mode switches, limit speed, maximum speed and mileage follow this mode.
     */
    var moveMode: MoveModeEnum
        get() = vibrateAlertMode
        set(value) {
            vibrateAlertMode = value
        }

    /** Same as moveMode (the mileage reset of the settings screen). */
    val mode: MoveModeEnum
        get() = vibrateAlertMode

    /** The move mode of the main screen (MOVE_MODE): the mode trips are recorded in. */
    val currentMode: MoveModeEnum
        get() = speedAlertMode

    /** The move mode a recorded trip is stored with (MOVE_MODE). */
    val correctionState: CorrectionState
        get() = CorrectionState(speedAlertMode)

    /**
     * The AppPreferences key of the total mileage of the main move mode:
     * "total_millage_bicycle", "total_millage_motorcycle" or "total_millage_car".
     */
    val totalMileageKey: String
        get() = "total_millage_" + speedAlertMode.getName()

    /**
     * The limit speed kept under the old LIMIT_SPEED key, or -1 when none; a positive value is
     * moved to the driving limit at start (DrivingModeTask).
     */
    val drivingMode: Int
        get() = themeColorIndex

    // SPEED_UNIT
    val speedAndDistanceUnit: SpeedAndDistanceUnitEnum
        get() = speedUnit
    val speedAndDistanceUnitEnum: SpeedAndDistanceUnitEnum
        get() = speedUnit
    val unit: SpeedAndDistanceUnitEnum
        get() = speedUnit
    val unitSettings: SpeedAndDistanceUnitEnum
        get() = speedUnit

    // BIKE_LIMIT_SPEED, MOTO_LIMIT_SPEED, CAR_LIMIT_SPEED
    val cyclingLimitSpeed: Int
        get() = vibrateAlertModeDefault
    val motorcycleLimitSpeed: Int
        get() = motorcycleModeDefault
    val drivingLimitSpeed: Int
        get() = speedAlertModeDefault
    val cyclingLimit: Int
        get() = vibrateAlertModeDefault
    val motorcycleLimit: Int
        get() = motorcycleModeDefault
    val defaultLimit: Int
        get() = speedAlertModeDefault

    // MAX_SPEED_BICYCLE, MAX_SPEED_MOTORCYCLE, MAX_SPEED_CAR
    val cyclingMaxSpeed: Int
        get() = speedLimitLow
    val bicycleMaxSpeed: Int
        get() = speedLimitLow
    val motorcycleMaxSpeed: Int
        get() = speedLimitMid
    val drivingMaxSpeed: Int
        get() = speedLimitHigh
    val carMaxSpeed: Int
        get() = speedLimitHigh

    // The four per-mode switches of the settings screen: SPEED_ALERT*, SPEED_SOUND_ALERT*,
    // SPEED_VIBRATE_ALERT* and OVER_SPEED_ANIMATION_*.
    val firstSwitch: Boolean
        get() = showDrivingAlert
    val firstSwitchCycle: Boolean
        get() = showCyclingAlert
    val firstSwitchMotorcycle: Boolean
        get() = showMotorcycleAlert
    val secondSwitch: Boolean
        get() = speedAlertDriving
    val secondSwitchCycle: Boolean
        get() = speedAlertCycling
    val secondSwitchMotorcycle: Boolean
        get() = speedAlertMotorcycle
    val thirdSwitch: Boolean
        get() = soundAlertDriving
    val thirdSwitchCycle: Boolean
        get() = soundAlertCycling
    val thirdSwitchMotorcycle: Boolean
        get() = soundAlertMotorcycle
    val fourthSwitch: Boolean
        get() = vibrateAlertDriving
    val fourthSwitchCycle: Boolean
        get() = vibrateAlertCycling
    val fourthSwitchMotorcycle: Boolean
        get() = vibrateAlertMotorcycle

    // MAP_TRACK (route tracking: the route is drawn and stored with the trip)
    val firstGeneralOption: Boolean
        get() = speedSoundAlertEnabled
    val settingsValue: Boolean
        get() = speedSoundAlertEnabled
    val isMapDark: Boolean
        get() = speedSoundAlertEnabled
    val enabled: Boolean
        get() = speedSoundAlertEnabled

    // SHOW_SPEED_IN_NOTIFICATION
    val secondGeneralOption: Boolean
        get() = showSpeedInNotification
    val showSpeedNotification: Boolean
        get() = showSpeedInNotification

    // SCREEN_ON
    val keepScreenOn: Boolean
        get() = speedAlertEnabled

    // WINDOW_MODE (the floating window)
    val fourthGeneralOption: Boolean
        get() = showNoAddressTips
    var windowEnabled: Boolean
        get() = showNoAddressTips
        set(value) {
            showNoAddressTips = value
        }

    // SIMULATION_LOCATION (a simulated move replaces the real fixes)
    val simulationLocation: Boolean
        get() = windowMode
    val isSimulating: Boolean
        get() = windowMode
    val isSimulatingMove: Boolean
        get() = windowMode

    // SIMULATION_GPS (simulated satellite counts)
    val simulationGps: Boolean
        get() = showSimulationGps
    val randomizeSatellites: Boolean
        get() = showSimulationGps

    // SIMULATION_MIN_SPEED, SIMULATION_MAX_SPEED
    val speedValue: Int
        get() = speedLimitIndex
    val altSpeedValue: Int
        get() = speedAlertThreshold

    /** The theme colour: an index into IconResources.iconSetA, -1 for the first colour. */
    val iconIndex: Int
        get() = trafficModeIndex

    /** A move mode as stored with a trip. */
    class CorrectionState(val moveMode: MoveModeEnum) {
        /** The stored text of the mode ("Cycling", "Motorcycle", "Driving", ...). */
        fun getMode(): String = moveMode.mode
    }
}
