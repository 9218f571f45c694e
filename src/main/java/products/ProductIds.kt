package products

import billing.ProductCatalog

/** The product ids the purchase screens ask the store about. */
object ProductIds {

    /** The subscription ids registered at start (BaseApplication fills ProductCatalog). */
    @JvmStatic
    val subscriptions: List<String>
        get() = ProductCatalog.subscriptionIds.toList()
}
