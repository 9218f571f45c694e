package app.data

import app.util.AppUtils
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum
import speedometer.gpsspeedometer.gps.odometer.speed.map.database.LocationDatabase

/**
 * Entry point of the tracking code to the stored data and the current settings.
 */
object AppData {
    /** The trip database (table locationdata). */
    @JvmStatic
    fun database(): LocationDatabase = LocationDatabase.getDatabase(AppUtils.baseApplication, true)

    /** Display settings of the current settings snapshot. */
    @JvmField
    val config = Config()

    /** Tracking settings of the current settings snapshot. */
    @JvmField
    val settings = Settings()

    class Config {
        /** The speed and distance unit the user picked. */
        val unitType: SpeedAndDistanceUnitEnum
            get() = AppUtils.settings.speedUnit
    }

    class Settings {
        /** The move mode (driving, cycling, …) that sets the speed filters and limits. */
        val moveMode: MoveModeEnum
            get() = AppUtils.settings.speedAlertMode
    }
}
