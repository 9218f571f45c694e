/*
 * Decides whether ads may be shown. Ads stay off once AdHelper reports expiry; otherwise a
 * per-version minute threshold from remote config is compared with the minutes elapsed since the
 * build time stored in resources, and a user with any purchase never gets ads.
 */
package app.ads3

import adlimit.AdLimit
import adswitch.AdSwitch
import android.content.Context
import app.ads.AdHelper
import app.billing.BillingHelper
import app.util2.RemoteConfig as RemoteConfigHelper
import org.json.JSONObject
import speedometer.gpsspeedometer.gps.odometer.speed.R

object AdGate {

    @JvmField
    var enabled: Boolean = false

    /**
     * 返回 true 表示“可以投放广告”，false 表示“不投放广告”。
     */
    @JvmStatic
    fun isAdAllowed(context: Context): Boolean {


        // 1) 已过期 则不出广告
        if (AdHelper.isExpired(context)) {
            return false
        }

        // 2) 读取 versionCode
        val appContext = context.applicationContext
        val pm = appContext.packageManager
        val packageName = appContext.packageName

        // Stays -1 if the package lookup fails, and the remote JSON lookup then uses the key "-1".
        var versionCode = -1
        try {
            val packageInfo = pm.getPackageInfo(packageName, 0)
            versionCode = packageInfo.versionCode
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 3) 拿到远端控制 remote control of ads
        val raw = RemoteConfigHelper.getString("enable_app_ad", "")
        val adLimit = if (raw.isEmpty()) {
            // 默认：启用，限制 720min
            AdLimit(minLoadLimit = 720, enable = true)
        } else {
            try {
                val jsonObject = JSONObject(raw)
                // The JSON maps versionCode strings to minutes. For example, {"42": 1440} on
                // version 42 gives a 1440-minute wait, a negative value such as -1 disables ads,
                // and a missing key falls back to 720.
                val minLoadLimit = jsonObject.optLong(versionCode.toString(), 720)
                AdLimit(
                    minLoadLimit = minLoadLimit,
                    enable = (minLoadLimit >= 0)
                )
            } catch (e: Exception) {
                // Malformed JSON gets the same default as an empty value: enabled, with a
                // 720-minute wait.
                e.printStackTrace()
                AdLimit(minLoadLimit = 720, enable = true)
            }
        }

        // 4) 获取 build time（resources 里的 app_build_time）
        val ctx2 = context.applicationContext
        val appBuildTime = ctx2.resources.getInteger(R.integer.app_build_time)
        // Throws IllegalArgumentException when the resource is zero or negative.
        require(appBuildTime > 0) { "app_build_time must be set in build.gradle" }

        // 5) 如果允许广告 且 时间已过 限制分钟 - build分钟，则允许
        if (adLimit.enable) {
            val now = System.currentTimeMillis()
            val currentMinute = now / (60 * 1000)
            // Both values are minutes since the epoch; a build at minute 29000000 checked at
            // 29000800 gives 800, which passes a 720 limit.
            val timePassedMin = currentMinute - appBuildTime
            if (timePassedMin >= adLimit.minLoadLimit) {
                // 6) 若未购买 -> 允许；已购买 -> 不允许
                return !BillingHelper.hasAnyPurchase
            }
        }

        // 否则不允许广告
        return false
    }

    /**
     * 开关打开或不允许投放广告时返回 true
     */
    @JvmStatic
    fun shouldShowAd(context: android.content.Context): Boolean {
        if (AdSwitch.isOn()) return true
        return !isAdAllowed(context)
    }



}
