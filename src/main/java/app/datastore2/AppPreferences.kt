package app.datastore2

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import app.datastore.PreferenceHolder
import app.datastore.StringKeyFunction
import app.datastore.ValueTransformer
import app.language.LanguageManager
import app.settings.defaults.BooleanStoreItem
import app.settings.defaults.FloatStoreItem
import app.settings.defaults.IntSetting
import app.settings.defaults.LongSetting
import app.settings.defaults.LongStoreItem
import app.settings.defaults.StringSetting
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import prefs.SettingsStore
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum

/**
 * App 偏好設定
 */
object AppPreferences : SettingsStore<AppPreferences>() {

    // ========== 基本鍵名字符串 ==========
    private const val KEY_NEW_USER = "is_new_user"
    private const val KEY_GUIDE_ENABLE = "guide_enable"
    private const val KEY_GUIDE_MIRROR_ENABLE = "guide_mirror_enable"
    private const val KEY_GUIDE_ROTATE_ENABLE = "guide_rotate_enable"
    private const val KEY_GUIDE_HISTORY_ENABLE = "guide_history_enable"
    private const val KEY_FIRST_OPEN_APP_TIME = "firstOpenAppTime"
    private const val KEY_SHOW_RATE_DIALOG_WHEN_FIRST_PAUSE = "showRateDialogWhenFirstPause"
    private const val KEY_SHOW_RATE_DIALOG_WHEN_FIRST_END = "showRateDialogWhenFirstEnd"
    private const val KEY_IS_GO_TO_FEEDBACK_FROM_RATE_DIALOG = "isGoToFeedbackFromRateDialog"
    private const val KEY_SHOW_RATE_DIALOG_WHEN_SECOND_DAY = "showRateDialogWhenSecondDay"
    private const val KEY_LAST_RATE_DIALOG_SHOW_TIME = "lastRateDialogShowTime"
    /**
     * Also read directly by clickedAppVersionFlow through stringPreferencesKey, so the value
     * stored under this key must stay a string.
     */
    private const val KEY_CLICK_APP_VERSION = "clicked_app_version"
    private const val KEY_CLICK_AD_VIP_MAIN_VERSION = "clicked_main_update_version"
    private const val KEY_CLICK_AD_VIP_SIDE_VERSION = "clicked_side_update_version"
    private const val KEY_REQUEST_NOTIFICATION_PERMISSION = "request_notification_permission"
    private const val KEY_TOTAL_MILLAGE_BICYCLE = "total_millage_bicycle"
    private const val KEY_TOTAL_MILLAGE_MOTORCYCLE = "total_millage_motorcycle"
    private const val KEY_TOTAL_MILLAGE_CAR = "total_millage_car"
    private const val KEY_SHOWED_IAP = "showed_iap"
    private const val KEY_DISCOUNT_START_TIME = "discount_start_time"
    private const val KEY_GUIDE_SHOW_TIME = "guide_show_time"
    /**
     * Returned by storeName below; renaming this string changes the store the values are read
     * from.
     */
    private const val PREFS_NAME = "app_store"

    // ========== 委托设置 ==========
    // 基本类型设置
    private val isNewUserItem = BooleanStoreItem(KEY_NEW_USER, true, true)
    private val clickedAppVersionItem = StringSetting(KEY_CLICK_APP_VERSION, "")

    // 点击的应用版本数据流
    val clickedAppVersionFlow: Flow<String> by lazy {
        PreferenceHolder<String, String, String>(
            dataStore,
            "",
            ValueTransformer { (it as? String) ?: "" },
            StringKeyFunction
        ).dataStoreFlow
    }

    private val clickedMainUpdateVersionItem = IntSetting(KEY_CLICK_AD_VIP_MAIN_VERSION)
    private val clickedSideUpdateVersionItem = IntSetting(KEY_CLICK_AD_VIP_SIDE_VERSION)
    private val showedIapItem = BooleanStoreItem(KEY_SHOWED_IAP, false)
    /**
     * Unlike the other flags here, this one defaults to true.
     */
    private val requestNotificationPermissionItem = BooleanStoreItem(KEY_REQUEST_NOTIFICATION_PERMISSION, true)
    private val firstOpenAppTimeItem = LongSetting(KEY_FIRST_OPEN_APP_TIME)
    private val showRateDialogWhenFirstPauseItem = BooleanStoreItem(KEY_SHOW_RATE_DIALOG_WHEN_FIRST_PAUSE, false)
    private val showRateDialogWhenFirstEndItem = BooleanStoreItem(KEY_SHOW_RATE_DIALOG_WHEN_FIRST_END, false)
    private val showRateDialogWhenSecondDayItem = BooleanStoreItem(KEY_SHOW_RATE_DIALOG_WHEN_SECOND_DAY, false)
    private val lastRateDialogShowTimeItem = LongSetting(KEY_LAST_RATE_DIALOG_SHOW_TIME)
    private val isGoToFeedbackFromRateDialogItem = BooleanStoreItem(KEY_IS_GO_TO_FEEDBACK_FROM_RATE_DIALOG, false)
    /** -1 until the discount countdown has started once. */
    private val discountStartTimeItem = LongStoreItem(KEY_DISCOUNT_START_TIME, -1L)
    private val guideShowTimeItem = LongSetting(KEY_GUIDE_SHOW_TIME)

    // 浮点类型设置
    private val totalMillageBicycleItem = FloatStoreItem(KEY_TOTAL_MILLAGE_BICYCLE)
    private val totalMillageMotorcycleItem = FloatStoreItem(KEY_TOTAL_MILLAGE_MOTORCYCLE)
    private val totalMillageCarItem = FloatStoreItem(KEY_TOTAL_MILLAGE_CAR)

    /**
     * Same key strings as the three millage items above; keep each pair in step.
     */
    private val totalMillageBicycleFlow by lazy { floatFlow(KEY_TOTAL_MILLAGE_BICYCLE) }
    private val totalMillageMotorcycleFlow by lazy { floatFlow(KEY_TOTAL_MILLAGE_MOTORCYCLE) }
    private val totalMillageCarFlow by lazy { floatFlow(KEY_TOTAL_MILLAGE_CAR) }

    // 引导相关设置
    private val guideEnableItem = StringSetting(KEY_GUIDE_ENABLE, "")
    private val guideMirrorEnableItem = StringSetting(KEY_GUIDE_MIRROR_ENABLE, "")
    private val guideRotateEnableItem = StringSetting(KEY_GUIDE_ROTATE_ENABLE, "")
    private val guideHistoryEnableItem = StringSetting(KEY_GUIDE_HISTORY_ENABLE, "")

    // ========== 公开属性和方法 ==========
    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: AppPreferences
        get() = this

    /**
     * 是否是新用户
     */
    var isNewUser by isNewUserItem

    /** Same as isNewUser. */
    fun isNewUser2(): Boolean = isNewUser

    var clickedAppVersion by clickedAppVersionItem

    /**
     * The same stored string as clickedAppVersion: comma-separated entries, read back with
     * split(",").
     */
    @get:JvmName("clickedAppVersion2Value")
    @set:JvmName("clickedAppVersion2Value")
    var clickedAppVersion2: String
        get() = clickedAppVersion
        set(value) {
            clickedAppVersion = value
        }

    fun getClickedAppVersion2(): String = clickedAppVersion

    var clickedMainUpdateVersion by clickedMainUpdateVersionItem

    var clickedSideUpdateVersion by clickedSideUpdateVersionItem

    /** The version whose update was started from the update dialog (0 for none). */
    fun initiativeUpdateVersion(): Int = clickedMainUpdateVersion

    /** The version whose update was started from the side menu (0 for none). */
    fun passiveUpdateVersion(): Int = clickedSideUpdateVersion

    /** Records the version the update dialog started; the side-menu record is set by setUpdateState. */
    fun setUpdateVersion(versionCode: Int) {
        clickedMainUpdateVersion = versionCode
    }

    /** Sets the side-menu record (0 clears it). */
    fun setUpdateState(versionCode: Int) {
        clickedSideUpdateVersion = versionCode
    }

    var showedIap by showedIapItem

    var requestNotificationPermission by requestNotificationPermissionItem

    /** Same flag as requestNotificationPermission: whether the notification prompt may still show. */
    var showNotifyDialog: Boolean
        get() = requestNotificationPermission
        set(value) {
            requestNotificationPermission = value
        }

    var firstOpenAppTime by firstOpenAppTimeItem

    /** Same as firstOpenAppTime. */
    val firstLaunchTime: Long
        get() = firstOpenAppTime

    var showRateDialogWhenFirstPause by showRateDialogWhenFirstPauseItem
    var showRateDialogWhenFirstEnd by showRateDialogWhenFirstEndItem
    var showRateDialogWhenSecondDay by showRateDialogWhenSecondDayItem
    var lastRateDialogShowTime by lastRateDialogShowTimeItem
    var isGoToFeedbackFromRateDialog by isGoToFeedbackFromRateDialogItem

    /** The rate prompt was shown on the first pause (RateHelper action 1). */
    var rateShownOnPause: Boolean
        get() = showRateDialogWhenFirstPause
        set(value) {
            showRateDialogWhenFirstPause = value
        }

    /** The rate prompt was shown on the first trip end (RateHelper action 0). */
    var rateShownOnEnd: Boolean
        get() = showRateDialogWhenFirstEnd
        set(value) {
            showRateDialogWhenFirstEnd = value
        }

    /** The rate prompt was shown on an open from the second day on (RateHelper action 2). */
    var rateShownOnOpen: Boolean
        get() = showRateDialogWhenSecondDay
        set(value) {
            showRateDialogWhenSecondDay = value
        }

    var lastRateShowTime: Long
        get() = lastRateDialogShowTime
        set(value) {
            lastRateDialogShowTime = value
        }

    @set:JvmName("goToFeedbackFromRateDialogRef")
    var goToFeedbackFromRateDialog: Boolean
        get() = isGoToFeedbackFromRateDialog
        set(value) {
            isGoToFeedbackFromRateDialog = value
        }

    /** The user answered the rate dialog by going to feedback, so it is not offered again. */
    val isRated: Boolean
        get() = isGoToFeedbackFromRateDialog

    var discountStartTime by discountStartTimeItem

    var guideShowTime by guideShowTimeItem

    /**
     * Whether the user has bought the removal of ads (a subscription or the lifetime product).
     * Held for this process; the purchase screens set it from the billing result.
     */
    val adsRemovedFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /** Same state as adsRemovedFlow, set after a subscription purchase. */
    val subscriptionState: MutableStateFlow<Boolean>
        get() = adsRemovedFlow

    /** Same state as adsRemovedFlow, set after purchases were restored. */
    val isNewUserPref: MutableStateFlow<Boolean>
        get() = adsRemovedFlow

    /** The app language in use, as a language tag (e.g. "en-US"). */
    fun getSelectedLanguage(): String = LanguageManager.locale.toLanguageTag()

    var totalMillageBicycle by totalMillageBicycleItem

    var totalMillageMotorcycle by totalMillageMotorcycleItem

    var totalMillageCar by totalMillageCarItem

    // 引导设置属性
    var guideEnable by guideEnableItem

    /** Same value as guideEnable ("true" while the main-screen guide is still to be shown). */
    val guideEnablePref: String
        get() = guideEnable

    var guideMirrorEnable by guideMirrorEnableItem

    var guideRotateEnable by guideRotateEnableItem

    var guideHistoryEnable by guideHistoryEnableItem

    /** The one-time guide bubble of the app-bar instrument (HUD mirror) action. */
    var instrumentGuide: String
        get() = guideMirrorEnable
        set(value) {
            guideMirrorEnable = value
        }

    /** The one-time guide bubble of the app-bar indicator (rotate) action. */
    var indicatorGuide: String
        get() = guideRotateEnable
        set(value) {
            guideRotateEnable = value
        }

    /** The one-time guide bubble of the app-bar floating (history) action. */
    var floatingGuide: String
        get() = guideHistoryEnable
        set(value) {
            guideHistoryEnable = value
        }

    /**
     * 获取累计里程设置
     */
    fun getTotalMillage(moveModeEnum: MoveModeEnum) = when (moveModeEnum) {
        MoveModeEnum.Cycling -> totalMillageBicycle
        MoveModeEnum.Motorcycle -> totalMillageMotorcycle
        else -> totalMillageCar
    }

    /**
     * Must map modes exactly as getTotalMillage does, or a total written for one mode is read back
     * under another key.
     */
    fun setTotalMillage(moveModeEnum: MoveModeEnum, millage: Float) {
        when (moveModeEnum) {
            MoveModeEnum.Cycling -> totalMillageBicycle = millage
            MoveModeEnum.Motorcycle -> totalMillageMotorcycle = millage
            else -> totalMillageCar = millage
        }
    }

    /**
     * The Float stored under key. The three total-mileage keys go through their items, so a value
     * written either way is read back either way.
     */
    fun getFloat(key: String): Float = when (key) {
        KEY_TOTAL_MILLAGE_BICYCLE -> totalMillageBicycle
        KEY_TOTAL_MILLAGE_MOTORCYCLE -> totalMillageMotorcycle
        KEY_TOTAL_MILLAGE_CAR -> totalMillageCar
        else -> runBlocking { dataStore.data.first()[floatPreferencesKey(key)] ?: 0f }
    }

    /** Stores value under key; see getFloat. */
    fun putFloat(key: String, value: Float) {
        when (key) {
            KEY_TOTAL_MILLAGE_BICYCLE -> totalMillageBicycle = value
            KEY_TOTAL_MILLAGE_MOTORCYCLE -> totalMillageMotorcycle = value
            KEY_TOTAL_MILLAGE_CAR -> totalMillageCar = value
            else -> runBlocking { dataStore.edit { it[floatPreferencesKey(key)] = value } }
        }
    }

    /** The Float stored under key as a flow (0 while none is stored). */
    private fun floatFlow(key: String): Flow<Float> =
        dataStore.data.map { it[floatPreferencesKey(key)] ?: 0f }

    override val storeName: String
        get() = PREFS_NAME
}
