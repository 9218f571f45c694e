package app.adcore

import app.analytics2.AnalyticsBridge
import app.billing.BillingHelper
import speedometer.gpsspeedometer.gps.odometer.speed.BaseApplication

/**
 * The ad side of the Flutter bridge (AnalyticsBridge.ServiceBridge): how keys are resolved to
 * their configured values, the answer for an ad that may not run, and whether ads are blocked.
 */
object Ads {

    /** Resolves a key to its configured value; null or empty when nothing is set. */
    fun interface ServiceResolver {
        fun resolve(application: BaseApplication?, key: String): String?
    }

    /** The ad called name may not run: the Flutter side is told at once that it is not shown. */
    @JvmStatic
    fun launch(name: String) {
        AnalyticsBridge.listener?.notifyServiceState(name, false) {}
    }

    /** Ads are blocked once the user owns any purchase. */
    @JvmStatic
    fun isBlocked(): Boolean = BillingHelper.hasAnyPurchase()
}
