package adcore

import app.ads.AdHelper
import app.billing.BillingHelper
import app.coroutines.AppHolder

/** Whether ads are off for this user altogether. */
object AdState {

    /** Ads are off once anything is bought or the ad period has expired (AdHelper.isExpired). */
    @JvmStatic
    fun isDisabled(): Boolean {
        if (BillingHelper.hasAnyPurchase()) return true
        val app = AppHolder.app ?: return false
        return AdHelper.isExpired(app)
    }
}
