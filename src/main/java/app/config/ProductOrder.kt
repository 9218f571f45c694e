package app.config

import app.billing.BillingHelper

/** The order the app's products are listed in: subscriptions first, then one-time products. */
object ProductOrder {

    @JvmStatic
    val orderedIds: List<String>
        get() = BillingHelper.subscriptionIds + BillingHelper.inAppIds
}
