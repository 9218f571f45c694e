/*
 * Native loader for the history home slot whose unit id comes from AdUnitIds, keyed on the
 * new-install flag.
 */
package app.ads3

import android.content.Context
import app.ads2.AdUnitIds
import app.config.LayoutConfig
import logging.AppLogger
import app.util2.UtilityHub
import app.util2.isNewInstallFlow
import ads.CustomNativeAdLoader
import speedometer.gpsspeedometer.gps.odometer.speed.R

/**
 * LayoutConfig is read once at construction, so a later change only affects instances made after
 * it.
 */
class HistoryHomeBanner : CustomNativeAdLoader(
    if (LayoutConfig.isEnabled()) R.layout.ad_unified_large else R.layout.ad_unified_history
) {

    override fun getAdFormat(): String = "NB_history_home"

    override fun getUnitId(context: Context): String {
        AppLogger.getInstance().log("is new user = " + UtilityHub.isNewInstallFlow)
        return AdUnitIds.getAdUnitId(context, UtilityHub.isNewInstallFlow)
    }
}
