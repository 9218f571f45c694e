/*
 * Declares the typed DataStore Preferences keys that the app reads and writes for its settings:
 * speed unit and display switches, location simulation, traffic mode and per-mode speed limits,
 * theme color, the simulated speed range, widget presence and notification, and per-vehicle
 * over-speed alert, sound, vibration and animation switches. Each key pairs a stored name with a
 * value type, so reading or writing through it gives and takes only that type (String, Boolean or
 * Int). The quoted name is what is saved, so changing it leaves values saved under the old name
 * unread.
 */
package app.datastore2

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * As an object, the keys are built once on first access and then shared, and internal keeps them
 * within this module.
 */
internal object PreferenceKeys {
    // UI偏好设置
    val speedUnit = stringPreferencesKey("SPEED_UNIT")
    val windowMode = booleanPreferencesKey("WINDOW_MODE")
    val screenOn = booleanPreferencesKey("SCREEN_ON")
    val showSpeedInNotification = booleanPreferencesKey("SHOW_SPEED_IN_NOTIFICATION")

    // 模拟定位
    val simulationLocation = booleanPreferencesKey("SIMULATION_LOCATION")
    val simulationGps = booleanPreferencesKey("SIMULATION_GPS")
    val showNoAddressTips = booleanPreferencesKey("SHOW_NO_ADDRESS_TIPS")
    val mapTrack = booleanPreferencesKey("MAP_TRACK")

    // 交通模式与限速
    val moveMode = stringPreferencesKey("MOVE_MODE")
    val settingTrafficMode = stringPreferencesKey("SETTING_TRAFFIC_MODE")//交通模式
    val carLimitSpeed = intPreferencesKey("CAR_LIMIT_SPEED")
    val bikeLimitSpeed = intPreferencesKey("BIKE_LIMIT_SPEED")
    val walkLimitSpeed = intPreferencesKey("WALK_LIMIT_SPEED")
    val motoLimitSpeed = intPreferencesKey("MOTO_LIMIT_SPEED")
    /**
     * A single entry of its own, so setting it does not change any of the per-mode limit keys
     * above.
     */
    val limitSpeed = intPreferencesKey("LIMIT_SPEED")

    // 主题颜色
    val themeColorId = intPreferencesKey("THEME_COLOR_ID")
    val themeColorJson = stringPreferencesKey("THEME_COLOR_JSON") // 主题色合集的JSON字符串

    // 模拟数据设置
    val simulationMinSpeed = intPreferencesKey("SIMULATION_MIN_SPEED") // 模拟数据最小速度
    val simulationMaxSpeed = intPreferencesKey("SIMULATION_MAX_SPEED") // 模拟数据最大速度

    // Widget Keys
    val has42Widget = booleanPreferencesKey("HAS_42_WIDGET") // Widget状态
    val has32Widget = booleanPreferencesKey("HAS_32_WIDGET") // Widget状态
    val has22Widget = booleanPreferencesKey("HAS_22_WIDGET") // Widget状态
    val showNotify = booleanPreferencesKey("SHOW_NOTIFY") // 是否显示通知

    // 限速
    val maxSpeedBicycle = intPreferencesKey("MAX_SPEED_BICYCLE") // 单车限速
    val maxSpeedMotorcycle = intPreferencesKey("MAX_SPEED_MOTORCYCLE") // 摩托车限速
    val maxSpeedCar = intPreferencesKey("MAX_SPEED_CAR") // 小汽车限速

    // 是否开启超速提醒
    val speedAlert = booleanPreferencesKey("SPEED_ALERT")
    val speedAlertBicycle = booleanPreferencesKey("SPEED_ALERT_BICYCLE")
    val speedAlertMotorcycle = booleanPreferencesKey("SPEED_ALERT_MOTORCYCLE")

    // 是否开启语音播报
    val speedSoundAlert = booleanPreferencesKey("SPEED_SOUND_ALERT")
    val speedSoundAlertBicycle = booleanPreferencesKey("SPEED_SOUND_ALERT_BICYCLE")
    val speedSoundAlertMotorcycle = booleanPreferencesKey("SPEED_SOUND_ALERT_MOTORCYCLE")

    // 是否开启震动提醒
    val speedVibrateAlert = booleanPreferencesKey("SPEED_VIBRATE_ALERT")
    val speedVibrateAlertBicycle = booleanPreferencesKey("SPEED_VIBRATE_ALERT_BICYCLE")
    val speedVibrateAlertMotorcycle = booleanPreferencesKey("SPEED_VIBRATE_ALERT_MOTORCYCLE")

    // 是否开启超速动画
    val overSpeedAnimationCar = booleanPreferencesKey("OVER_SPEED_ANIMATION_CAR")
    val overSpeedAnimationBicycle = booleanPreferencesKey("OVER_SPEED_ANIMATION_BICYCLE")
    val overSpeedAnimationMotorcycle = booleanPreferencesKey("OVER_SPEED_ANIMATION_MOTORCYCLE")


}
