/*
 * Keeps debug switches as boolean settings in a store named "debug". Each switch pairs a stored
 * key and default (its ...Pref item) with a Kotlin property delegated to that item, and only
 * debugSubscribed can also be assigned. Most items keep the value they read in memory, and refresh
 * clears every item's cache so that later reads go back to the store. Two lists hold the
 * properties and the items in the same order, so a screen can walk the switches by index. The
 * getters and functions at the end return the same values under other names.
 */
package app.datastore2

import app.settings.defaults.BooleanStoreItem
import kotlin.reflect.KProperty
import prefs.SettingsBase
import prefs.SettingsStore

/**
 * Debug switches stored under the "debug" store name. Each switch is read through its property
 * and written through its item (the ...Pref value) with setValue, as DebugActivity does.
 */
object DebugSettings : SettingsStore<DebugSettings>() {
    /**
     * Every item of this object is read and written under this store name, apart from any other
     * settings store.
     */
    override val storeName: String
        get() = "debug"

    /**
     * The second argument is the value returned while the key holds nothing. enableCache keeps the
     * value once read until refresh clears it.
     */
    val debugShowOnMainPref = BooleanStoreItem("debugShowOnMain", false, enableCache = true)
    val debugShowOnMain: Boolean by debugShowOnMainPref

    val useNativeConfigPref = BooleanStoreItem("use_native_config", false, enableCache = true)
    val useNativeConfig: Boolean by useNativeConfigPref

    val openGuideLanguagePref = BooleanStoreItem("open_guide_language", true, enableCache = true)
    val openGuideLanguage: Boolean by openGuideLanguagePref

    val guideLanguageLayoutPref = BooleanStoreItem("guide_language_layout", true, enableCache = true)
    val useGuideLanguageLayoutA: Boolean by guideLanguageLayoutPref

    val splashAdIsIntPref = BooleanStoreItem("splash_ad_style", false, enableCache = true)
    val splashAdIsInt: Boolean by splashAdIsIntPref

    /**
     * hideNavigationBar and isShowNavigationBar both read the show_navigation_bar key, so both
     * return true while it is unset.
     */
    val showNavigationBarPref = BooleanStoreItem("show_navigation_bar", true, enableCache = true)
    val hideNavigationBar: Boolean by showNavigationBarPref

    val closeFullScreenAdPref = BooleanStoreItem("close_full_screen_ad", false, enableCache = true)
    val closeFullScreenAD: Boolean by closeFullScreenAdPref

    val showLatLngPref = BooleanStoreItem("show_lat_lng", true, enableCache = true)
    val debugShowLatLng: Boolean by showLatLngPref

    val showOnlyRefillAdPref = BooleanStoreItem("show_only_refill_ad", false, enableCache = true)
    val debugShowOnlyRefillAD: Boolean by showOnlyRefillAdPref

    val preloadCardFailPref = BooleanStoreItem("preload_card_fail", false, enableCache = true)
    val debugPreloadCardFail: Boolean by preloadCardFailPref

    val showEndTripAdPref = BooleanStoreItem("show_end_trip_ad", false, enableCache = true)
    val debugShowEndTripAD: Boolean by showEndTripAdPref

    val closeSplashLimitPref = BooleanStoreItem("close_splash_limit", true, enableCache = true)
    val debugCloseSplashLimit: Boolean by closeSplashLimitPref

    val useAdJustPref = BooleanStoreItem("use_ad_just", false, enableCache = true)
    val debugUseAdJust: Boolean by useAdJustPref

    val debugAppUpgradeLayoutBPref = BooleanStoreItem("debug_app_upgrade_layout_b", false, enableCache = true)
    val debugAppUpgradeLayoutB: Boolean by debugAppUpgradeLayoutBPref

    /**
     * This item is built through SettingsBase.booleanItem rather than the BooleanStoreItem
     * constructor. It still sits in items, so refresh reaches it.
     */
    val fullNativeMockFailPref = SettingsBase.booleanItem(DebugSettings, "debug_mock_fn_fail", false)
    val isFullNativeMockFail: Boolean by fullNativeMockFailPref

    val debugSubscribedPref = BooleanStoreItem("debug_subscribed", false, enableCache = true)
    /**
     * This is the only switch declared var, so code can assign it directly as well as through its
     * item's setValue.
     */
    var debugSubscribed: Boolean by debugSubscribedPref

    val iapDebugPref = BooleanStoreItem("iap_debug", false, enableCache = true)
    val iapDebug: Boolean by iapDebugPref

    val isSupportSubscriptionsPref = SettingsBase.booleanItem(DebugSettings, "is_support_subscriptions", true)
    val isSupportSubscriptions: Boolean by isSupportSubscriptionsPref

    val weakSignalPref = BooleanStoreItem("weakSignal", false, enableCache = true)
    val weakSignal: Boolean by weakSignalPref

    val alwaysShowGuidePref = BooleanStoreItem("always_show_guide", false, enableCache = true)
    val alwaysShowGuide: Boolean by alwaysShowGuidePref

    val debugFullNativeDelayPref = BooleanStoreItem("debug_full_native_delay", false, enableCache = true)
    val debugFullNativeDelay: Boolean by debugFullNativeDelayPref

    val newGuideEnablePref = BooleanStoreItem("new_guide_enable", true, enableCache = true)
    val newGuideEnable: Boolean by newGuideEnablePref

    val mainGuideEnablePref = BooleanStoreItem("main_guide_enable", false, enableCache = true)
    val mainGuideEnable: Boolean by mainGuideEnablePref

    val showHistoryLongDistancePref = BooleanStoreItem("show_history_long_distance", false, enableCache = true)
    val showHistoryLongDistance: Boolean by showHistoryLongDistancePref

    /**
     * The switches above in declaration order; DebugActivity passes entry i to the getValue and
     * setValue of the i-th item.
     */
    val delegatedProperties: Array<KProperty<*>> by lazy {
        // Position i here must match position i in items. For example, entry 5, hideNavigationBar,
        // pairs with showNavigationBarPref at index 5 of items. Both lists hold 24 entries. A new
        // switch must be added to both lists at the same index, or DebugActivity will pair a
        // property with the wrong item.
        arrayOf<KProperty<*>>(
        ::debugShowOnMain,
        ::useNativeConfig,
        ::openGuideLanguage,
        ::useGuideLanguageLayoutA,
        ::splashAdIsInt,
        ::hideNavigationBar,
        ::closeFullScreenAD,
        ::debugShowLatLng,
        ::debugShowOnlyRefillAD,
        ::debugPreloadCardFail,
        ::debugShowEndTripAD,
        ::debugCloseSplashLimit,
        ::debugUseAdJust,
        ::debugAppUpgradeLayoutB,
        ::isFullNativeMockFail,
        ::debugSubscribed,
        ::iapDebug,
        ::isSupportSubscriptions,
        ::weakSignal,
        ::alwaysShowGuide,
        ::debugFullNativeDelay,
        ::newGuideEnable,
        ::mainGuideEnable,
        ::showHistoryLongDistance
        )
    }

    /**
     * This list is private and lazy, and only refresh uses it. A switch left out of it keeps its
     * cached value after refresh.
     */
    private val items: List<BooleanStoreItem> by lazy {
        listOf(
            debugShowOnMainPref, useNativeConfigPref, openGuideLanguagePref, guideLanguageLayoutPref, splashAdIsIntPref, showNavigationBarPref, closeFullScreenAdPref, showLatLngPref, showOnlyRefillAdPref, preloadCardFailPref, showEndTripAdPref, closeSplashLimitPref, useAdJustPref, debugAppUpgradeLayoutBPref, fullNativeMockFailPref, debugSubscribedPref, iapDebugPref, isSupportSubscriptionsPref, weakSignalPref, alwaysShowGuidePref, debugFullNativeDelayPref, newGuideEnablePref, mainGuideEnablePref, showHistoryLongDistancePref
        )
    }

    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: DebugSettings
        get() = this

    /** Forgets the values kept in memory, so the next reads see what the store holds now. */
    fun refresh() {
        // Only the cached values are dropped. Nothing stored is changed.
        items.forEach { it.clearCache() }
    }

    @get:JvmName("showNavigationBarValue")
    val isShowNavigationBar: Boolean get() = hideNavigationBar

    @get:JvmName("closeFullScreenAdValue")
    val isCloseFullScreenAd: Boolean get() = closeFullScreenAD

    /**
     * A property whose name starts with "is" keeps that name for its JVM getter. Without this
     * JvmName, the getter would be isUseNativeConfig(), the same signature as the function below,
     * and the two would clash.
     */
    @get:JvmName("useNativeConfigValue")
    val isUseNativeConfig: Boolean get() = useNativeConfig

    /**
     * Returns the same value as the property above, for callers that use the function form.
     */
    fun isUseNativeConfig(): Boolean = useNativeConfig

    @get:JvmName("showLatLngValue")
    val isShowLatLng: Boolean get() = debugShowLatLng

    fun isShowLatLng(): Boolean = debugShowLatLng

    @get:JvmName("debugAppUpgradeLayoutBValue")
    val isDebugAppUpgradeLayoutB: Boolean get() = debugAppUpgradeLayoutB

    @get:JvmName("weakSignalValue")
    val isWeakSignal: Boolean get() = weakSignal

    @get:JvmName("iapDebugValue")
    val isIapDebug: Boolean get() = iapDebug

    /**
     * The IAP debug switch: purchases are not sent to billing but count as bought
     * (PurchaseStarter).
     */
    fun isAlwaysShow(): Boolean = iapDebug

    @get:JvmName("alwaysShowGuideValue")
    val isAlwaysShowGuide: Boolean get() = alwaysShowGuide

    fun isAlwaysShowGuide(): Boolean = alwaysShowGuide

    @get:JvmName("newGuideEnableValue")
    val isNewGuideEnable: Boolean get() = newGuideEnable

    @get:JvmName("mainGuideEnableValue")
    val isMainGuideEnable: Boolean get() = mainGuideEnable

    @get:JvmName("showHistoryLongDistanceValue")
    val isShowHistoryLongDistance: Boolean get() = showHistoryLongDistance

    fun isShowHistoryLongDistance(): Boolean = showHistoryLongDistance

    /** Debug features are shown on the main screen (the upgrade dialog takes its debug variant). */
    fun isEnabled(): Boolean = debugShowOnMain

    /** The upgrade dialog's alternate layout (B) is chosen. */
    fun isAlternate(): Boolean = debugAppUpgradeLayoutB
}
