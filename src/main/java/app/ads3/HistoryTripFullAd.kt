/*
 * Interstitial with format I_history_detail, held as a single object. Its unit id is empty when
 * the user is ad-free. Otherwise it is the first id configured for the new-install or
 * returning-user key, or a hard-coded fallback when that key has none.
 */
package app.ads3

import android.content.Context
import logging.AppLogger
import app.remoteconfig.AdConfigStore
import app.util2.UtilityHub
import app.util2.isNewInstallFlow
import app.util.AppUtils
import ads.InterstitialAd

object HistoryTripFullAd : InterstitialAd() {

    override fun getAdFormat(): String = "I_history_detail"

    override fun getUnitId(context: Context): String {
        AppLogger.getInstance().log("is new user = " + UtilityHub.isNewInstallFlow)
        val isNewUser = UtilityHub.isNewInstallFlow
        val unitId: String
        if (AppUtils.isAdFree(context)) {
            unitId = ""
        } else if (isNewUser) {
            val ids = AdConfigStore.getAdIds(context, "I_xTsxS")
            // With several ids configured, first() picks whichever value the map's iteration order
            // yields first.
            unitId = if (ids.isNotEmpty()) ids.values.first() else "ca-app-pub-0000000000000000/0000000004"
        } else {
            val ids = AdConfigStore.getAdIds(context, "I_xTsx")
            unitId = if (ids.isNotEmpty()) ids.values.first() else "ca-app-pub-0000000000000000/0000000005"
        }
        return unitId
    }
}
