/*
 * Billing callback that, on success, removes clickSku from the stored purchase list and saves it,
 * and shows a toast for success, failure or init failure. clickSku must be set before the billing
 * action completes.
 */
package app.purchase

import app.billing.BillingActionListener
import app.purchase.PurchaseStore
import com.android.billing.data.PurchaseData
import app.util.ToastUtils

class PurchaseClearCallback : BillingActionListener {
    @JvmField
    var clickSku: String? = null

    /** The product to clear (clickSku), as the debug screen sets it. */
    var productId: String?
        get() = clickSku
        set(value) {
            clickSku = value
        }

    override fun onFailure(message: String?): Unit {
        ToastUtils.b("清除失败：$clickSku")
    }

    override fun onSuccess(): Unit {
        // Throws if no product was set before success is reported.
        val id = clickSku!!
        val list = PurchaseStore.getPurchaseData().purchaseList.toMutableList()
        // The store is rewritten only when the id is present, and only its first occurrence is
        // removed; the success toast shows either way.
        if(list.contains(id)){
            list.remove(id)
            PurchaseStore.savePurchaseData(PurchaseData(list))
        }
        ToastUtils.b("清除成功：$id")
    }

    override fun onInitFailure(message: String?): Unit {
        ToastUtils.b("初始化失败：$clickSku")
    }

}
