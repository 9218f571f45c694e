package common

import android.app.Activity

/**
 * Receiver of a finished purchase flow: the purchase screen it runs for, and the purchases
 * (null when Play reports the item as already owned).
 */
abstract class PurchaseListener {

    @JvmField
    var activity: Activity? = null

    abstract fun onPurchased(list: List<*>?)
}
