package app.billing

import common.PurchaseListener

/**
 * The receiver of one purchase flow started from a purchase screen: the screen (activity), the
 * product bought (sku) and who is told about the purchases (callback).
 */
class ComponentFactory : PurchaseListener() {

    @JvmField
    var sku: String = ""

    @JvmField
    var callback: ((Any?) -> Any?)? = null

    override fun onPurchased(list: List<*>?) {
        callback?.invoke(list)
    }
}
