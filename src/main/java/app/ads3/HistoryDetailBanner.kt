/*
 * Native banner for the history detail screen, with one shared instance built on the native banner
 * layout. Ad-free users get an empty unit id. Otherwise the id is the first one configured under a
 * key chosen by whether this is a new install, or a hard-coded fallback when that key has none.
 */
package app.ads3

import android.annotation.SuppressLint
import android.content.Context
import logging.AppLogger
import app.remoteconfig.AdConfigStore
import app.util2.UtilityHub
import app.util2.isNewInstallFlow
import app.util.AppUtils
import ads.CustomNativeAdLoader
import speedometer.gpsspeedometer.gps.odometer.speed.R

@SuppressLint("StaticFieldLeak")
class HistoryDetailBanner(layoutId: Int) : CustomNativeAdLoader(layoutId) {

    override fun getAdFormat(): String = "NB_banner_history_detail"

    override fun getUnitId(context: Context): String {
        AppLogger.getInstance().log("is new user = " + UtilityHub.isNewInstallFlow)
        val isNewUser = UtilityHub.isNewInstallFlow
        val unitId: String
        if (AppUtils.isAdFree(context)) {
            unitId = ""
        } else if (isNewUser) {
            val ids = AdConfigStore.getAdIds(context, "B_N_lSdbS")
            unitId = if (ids.isNotEmpty()) ids.values.first() else "ca-app-pub-0000000000000000/0000000002"
        } else {
            val ids = AdConfigStore.getAdIds(context, "B_N_lSdb")
            unitId = if (ids.isNotEmpty()) ids.values.first() else "ca-app-pub-0000000000000000/0000000003"
        }
        return unitId
    }

    companion object {

        /**
         * Created once with the companion; every caller shares this loader and its layout.
         */
        @JvmField
        val instance: HistoryDetailBanner = HistoryDetailBanner(R.layout.ad_native_banner)
    }
}
