package billing

/**
 * The product ids the store is asked about: one-time (in-app) products and subscriptions.
 * BaseApplication registers them at startup; each id is kept once, in registration order.
 */
object ProductCatalog {

    @JvmField
    val inAppProductIds: MutableList<String> = mutableListOf()

    @JvmField
    val subscriptionIds: MutableList<String> = mutableListOf()
}
