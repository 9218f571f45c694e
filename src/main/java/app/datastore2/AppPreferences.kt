package app.datastore2

import androidx.datastore.kotpref.DataStoreFlow
import androidx.datastore.preferences.core.stringPreferencesKey
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum

/**
 * App 偏好設定
 */
object AppPreferences : p0.c_2<AppPreferences>() {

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
    /**
     * Returned by b() below; renaming this string changes the store name b() reports.
     */
    private const val PREFS_NAME = "app_store"

    // ========== 委托设置 ==========
    // 基本类型设置
    private val isNewUserPref = r0.d_2(KEY_NEW_USER, true, true)
    private val clickedAppVersionPref = p0.g_2.d(this, KEY_CLICK_APP_VERSION)

    // 点击的应用版本数据流
    val clickedAppVersionFlow = DataStoreFlow(d.value, "", { it[stringPreferencesKey(KEY_CLICK_APP_VERSION)] }, q0.e_2.o)

    private val clickedMainUpdateVersionPref = r0.f_2(KEY_CLICK_AD_VIP_MAIN_VERSION)
    private val clickedSideUpdateVersionPref = r0.f_2(KEY_CLICK_AD_VIP_SIDE_VERSION)
    private val showedIapPref = p0.g_2.a(this, KEY_SHOWED_IAP, false)
    /**
     * Unlike the other flags here, this one defaults to true.
     */
    private val requestNotificationPermissionPref = p0.g_2.a(this, KEY_REQUEST_NOTIFICATION_PERMISSION, true)
    private val firstOpenAppTimePref = r0.g_2(KEY_FIRST_OPEN_APP_TIME)
    private val showRateDialogWhenFirstPausePref = p0.g_2.a(this, KEY_SHOW_RATE_DIALOG_WHEN_FIRST_PAUSE, false)
    private val showRateDialogWhenFirstEndPref = p0.g_2.a(this, KEY_SHOW_RATE_DIALOG_WHEN_FIRST_END, false)
    private val showRateDialogWhenSecondDayPref = p0.g_2.a(this, KEY_SHOW_RATE_DIALOG_WHEN_SECOND_DAY, false)
    private val lastRateDialogShowTimePref = r0.g_2(KEY_LAST_RATE_DIALOG_SHOW_TIME)
    private val isGoToFeedbackFromRateDialogPref = p0.g_2.a(this, KEY_IS_GO_TO_FEEDBACK_FROM_RATE_DIALOG, false)

    // 浮点类型设置
    private val totalMillageBicyclePref = r0.e_2(KEY_TOTAL_MILLAGE_BICYCLE)
    private val totalMillageMotorcyclePref = r0.e_2(KEY_TOTAL_MILLAGE_MOTORCYCLE)
    private val totalMillageCarPref = r0.e_2(KEY_TOTAL_MILLAGE_CAR)

    /**
     * Same key strings as the three millage prefs above; keep each pair in step.
     */
    private val totalMillageBicycleFlow = c(KEY_TOTAL_MILLAGE_BICYCLE)
    private val totalMillageMotorcycleFlow = c(KEY_TOTAL_MILLAGE_MOTORCYCLE)
    private val totalMillageCarFlow = c(KEY_TOTAL_MILLAGE_CAR)

    // 引导相关设置
    private val guideEnablePref = p0.g_2.d(this, KEY_GUIDE_ENABLE)
    private val guideMirrorEnablePref = p0.g_2.d(this, KEY_GUIDE_MIRROR_ENABLE)
    private val guideRotateEnablePref = p0.g_2.d(this, KEY_GUIDE_ROTATE_ENABLE)
    private val guideHistoryEnablePref = p0.g_2.d(this, KEY_GUIDE_HISTORY_ENABLE)

    // ========== 公开属性和方法 ==========
    /**
     * 是否是新用户
     */
    var isNewUser by isNewUserPref

    var clickedAppVersion by clickedAppVersionPref

    var clickedMainUpdateVersion by clickedMainUpdateVersionPref

    var clickedSideUpdateVersion by clickedSideUpdateVersionPref

    var showedIap by showedIapPref

    var requestNotificationPermission by requestNotificationPermissionPref
    var firstOpenAppTime by firstOpenAppTimePref
    var showRateDialogWhenFirstPause by showRateDialogWhenFirstPausePref
    var showRateDialogWhenFirstEnd by showRateDialogWhenFirstEndPref
    var showRateDialogWhenSecondDay by showRateDialogWhenSecondDayPref
    var lastRateDialogShowTime by lastRateDialogShowTimePref
    var isGoToFeedbackFromRateDialog by isGoToFeedbackFromRateDialogPref

    var totalMillageBicycle by totalMillageBicyclePref

    var totalMillageMotorcycle by totalMillageMotorcyclePref

    var totalMillageCar by totalMillageCarPref

    // 引导设置属性
    var guideEnable by guideEnablePref

    var guideMirrorEnable by guideMirrorEnablePref

    var guideRotateEnable by guideRotateEnablePref

    var guideHistoryEnable by guideHistoryEnablePref

    /**
     * 获取累计里程设置
     */
    fun getTotalMillage(moveModeEnum: MoveModeEnum) = when (moveModeEnum) {
        MoveModeEnum.BICYCLE -> totalMillageBicycle
        MoveModeEnum.MOTORCYCLE -> totalMillageMotorcycle
        else -> totalMillageCar
    }

    /**
     * Must map modes exactly as getTotalMillage does, or a total written for one mode is read back
     * under another key.
     */
    fun setTotalMillage(moveModeEnum: MoveModeEnum, millage: Float) {
        when (moveModeEnum) {
            MoveModeEnum.BICYCLE -> totalMillageBicycle = millage
            MoveModeEnum.MOTORCYCLE -> totalMillageMotorcycle = millage
            else -> totalMillageCar = millage
        }
    }

    override fun b(): String = PREFS_NAME
}
