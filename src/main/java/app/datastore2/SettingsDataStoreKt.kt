package app.datastore2

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import app.util.AppUtils
import logging.AppLogger
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum

/**
 * The delegate keeps one DataStore for the "settings_preferences" file. DataStore requires a
 * single instance per file within a process.
 */
val Application.settingsDataStore: DataStore<Preferences> by preferencesDataStore("settings_preferences")

/** The "settings_preferences" store of application. */
@JvmName("settingsDataStoreOf")
fun getSettingsDataStore(application: Application): DataStore<Preferences> = application.settingsDataStore

/** Same as getSettingsDataStore. */
fun getSettingsDataStore2(application: Application): DataStore<Preferences> = application.settingsDataStore

/**
 * The key the settings screen stores the chosen theme colour under (its index in
 * IconResources.iconSetA); SettingsMapCollector reads it into the snapshot's iconIndex.
 */
val THEME_COLOR: Preferences.Key<Int> = PreferenceKeys.themeColorId

/**
 * Any mode other than Cycling or Motorcycle, Driving included, uses the driving limit.
 */
fun getDefaultLimitSpeed(moveModeEnum: MoveModeEnum): Int {
    return when (moveModeEnum) {
        MoveModeEnum.Cycling -> AppUtils.settings.cyclingLimitSpeed
        MoveModeEnum.Motorcycle -> AppUtils.settings.motorcycleLimitSpeed
        else -> AppUtils.settings.drivingLimitSpeed
    }
}

/** getDefaultLimitSpeed of this mode. */
@JvmName("defaultLimitSpeedOf")
fun MoveModeEnum.getDefaultLimitSpeed(): Int = getDefaultLimitSpeed(this)

/** The gauge maximum of the mode; modes other than Cycling and Motorcycle use the driving one. */
fun getDefaultMaxSpeed(moveModeEnum: MoveModeEnum): Int {
    return when (moveModeEnum) {
        MoveModeEnum.Cycling -> AppUtils.settings.cyclingMaxSpeed
        MoveModeEnum.Motorcycle -> AppUtils.settings.motorcycleMaxSpeed
        else -> AppUtils.settings.drivingMaxSpeed
    }
}

/** getDefaultMaxSpeed of this mode. */
@JvmName("defaultMaxSpeedOf")
fun MoveModeEnum.getDefaultMaxSpeed(): Int = getDefaultMaxSpeed(this)

suspend fun update22Widget(value: Boolean) {

    val context = AppUtils.getBaseApplication()
    context.settingsDataStore.edit { preferences ->
        preferences[PreferenceKeys.has22Widget] = value
    }

}

suspend fun saveScreenOnPreference(value: Boolean) {
    val context = AppUtils.getBaseApplication()

    context.settingsDataStore.edit { preferences ->
        preferences[PreferenceKeys.screenOn] = value
    }
}

/**
 * Driving and Cycling each have their own key. Every other mode is written to the motorcycle key.
 */
suspend fun saveLimitSpeed(mme: MoveModeEnum, limit: Int) {
    AppLogger.tag("SettingsDataStore")
    AppLogger.d("updateLimitSpeedPreference $mme, limit = $limit")
    AppUtils.getBaseApplication().settingsDataStore.edit { preferences ->
        when (mme) {
            MoveModeEnum.Driving -> {
                preferences[PreferenceKeys.carLimitSpeed] = limit
            }

            MoveModeEnum.Cycling -> {
                preferences[PreferenceKeys.bikeLimitSpeed] = limit
            }

            else -> {
                preferences[PreferenceKeys.motoLimitSpeed] = limit
            }
        }
    }
}

/**
 * Only the speedUnit string is stored. The reader maps it back to an enum, and unknown strings
 * become KMH.
 */
suspend fun saveSpeedAndDistanceUnit(unit: SpeedAndDistanceUnitEnum) {
    val context = AppUtils.getBaseApplication()

    context.settingsDataStore.edit { preferences ->
        preferences[PreferenceKeys.speedUnit] = unit.speedUnit
    }
}

/**
 * The Boolean argument is the value written under the windowMode key.
 */
suspend fun saveBooleanPreference(key: Boolean) {
    val context = AppUtils.getBaseApplication()

    context.settingsDataStore.edit { preferences ->
        preferences[PreferenceKeys.windowMode] = key
    }
}

/** Same as update22Widget. */
suspend fun updateWidget(value: Boolean) = update22Widget(value)

/** Same as saveSpeedAndDistanceUnit. */
suspend fun updateSpeedAndDistanceUnit(unit: SpeedAndDistanceUnitEnum) = saveSpeedAndDistanceUnit(unit)

/** Stores the floating-window switch (WINDOW_MODE); same as saveBooleanPreference. */
suspend fun updateWindowModePreference(enabled: Boolean) = saveBooleanPreference(enabled)

/** The writers of this file, for callers that reach them through an object. */
object SettingsDataStoreKt {
    @JvmStatic
    suspend fun update22Widget(value: Boolean) = app.datastore2.update22Widget(value)
}
