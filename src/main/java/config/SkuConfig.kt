package config

import billing.ProductCatalog

/** The app's products by kind, as registered at start (ProductCatalog). */
object SkuConfig {

    @JvmField
    val inAppSkus: List<String> = ProductCatalog.inAppProductIds

    @JvmField
    val subscriptionSkus: List<String> = ProductCatalog.subscriptionIds
}
