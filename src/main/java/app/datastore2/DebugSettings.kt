package app.datastore2

import app.settings.defaults.BooleanStoreItem
import prefs.SettingsBase
import prefs.SettingsStore

/**
 * Debug switches stored under the "debug" store name. Every property is a read-only val here, so
 * its value comes from whatever writes to that store.
 */
object DebugSettings : SettingsStore<DebugSettings>() {
    override val storeName: String
        get() = "debug"

    /**
     * The string argument is the persisted key. Renaming the property keeps stored data, but
     * changing the key string drops the saved value and falls back to the default.
     */
    val debugShowOnMain: Boolean by BooleanStoreItem("debugShowOnMain", false, enableCache = true)

    val useNativeConfig: Boolean by BooleanStoreItem("use_native_config", false, enableCache = true)

    val openGuideLanguage: Boolean by BooleanStoreItem("open_guide_language", true, enableCache = true)

    val useGuideLanguageLayoutA: Boolean by BooleanStoreItem("guide_language_layout", true, enableCache = true)

    val splashAdIsInt: Boolean by BooleanStoreItem("splash_ad_style", false, enableCache = true)

    val hideNavigationBar: Boolean by BooleanStoreItem("show_navigation_bar", true, enableCache = true)

    val closeFullScreenAD: Boolean by BooleanStoreItem("close_full_screen_ad", false, enableCache = true)

    val debugShowLatLng: Boolean by BooleanStoreItem("show_lat_lng", true, enableCache = true)

    val debugShowOnlyRefillAD: Boolean by BooleanStoreItem("show_only_refill_ad", false, enableCache = true)

    val debugPreloadCardFail: Boolean by BooleanStoreItem("preload_card_fail", false, enableCache = true)

    val debugShowEndTripAD: Boolean by BooleanStoreItem("show_end_trip_ad", false, enableCache = true)

    val debugCloseSplashLimit: Boolean by BooleanStoreItem("close_splash_limit", true, enableCache = true)

    val debugUseAdJust: Boolean by BooleanStoreItem("use_ad_just", false, enableCache = true)

    val debugAppUpgradeLayoutB: Boolean by BooleanStoreItem("debug_app_upgrade_layout_b", false, enableCache = true)

    /**
     * This item and isSupportSubscriptions use SettingsBase.booleanItem bound to this object, not
     * BooleanStoreItem with enableCache.
     */
    val isFullNativeMockFail: Boolean by SettingsBase.booleanItem(DebugSettings, "debug_mock_fn_fail", false)

    val debugSubscribed: Boolean by BooleanStoreItem("debug_subscribed", false, enableCache = true)

    val iapDebug: Boolean by BooleanStoreItem("iap_debug", false, enableCache = true)

    /**
     * Defaults to true, so subscriptions count as supported until a stored false exists.
     */
    val isSupportSubscriptions: Boolean by SettingsBase.booleanItem(DebugSettings, "is_support_subscriptions", true)

    val weakSignal: Boolean by BooleanStoreItem("weakSignal", false, enableCache = true)

    val alwaysShowGuide: Boolean by BooleanStoreItem("always_show_guide", false, enableCache = true)

    val debugFullNativeDelay: Boolean by BooleanStoreItem("debug_full_native_delay", false, enableCache = true)

    val newGuideEnable: Boolean by BooleanStoreItem("new_guide_enable", true, enableCache = true)

    val mainGuideEnable: Boolean by BooleanStoreItem("main_guide_enable", false, enableCache = true)

    val showHistoryLongDistance: Boolean by BooleanStoreItem("show_history_long_distance", false, enableCache = true)
}
