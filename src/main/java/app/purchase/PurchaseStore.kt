package app.purchase

import android.content.Context
import android.content.SharedPreferences
import app.billing.BillingHelper
import app.coroutines.AppHolder
import com.android.billing.data.PurchaseData
import com.android.billingclient.api.ProductDetails
import org.json.JSONArray

/**
 * The purchases the app has recorded: the bought product ids (kept across runs) and the last
 * purchase's id, token, time and order id. Records come from completed purchase flows and from
 * Play's purchase queries; nothing else writes them.
 */
object PurchaseStore {

    private const val FILE_NAME = "purchase_store"
    private const val KEY_PURCHASE_LIST = "purchase_list"

    @JvmField
    val instance: PurchaseStore = this

    @JvmStatic
    val prefs: SharedPreferences
        get() = AppHolder.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /** The recorded product ids; empty before the application has started. */
    @JvmStatic
    fun getDataList(): PurchaseData {
        if (AppHolder.app == null) return PurchaseData(emptyList())
        val raw = prefs.getString(KEY_PURCHASE_LIST, "") ?: ""
        if (raw.isEmpty()) return PurchaseData(emptyList())
        return try {
            val array = JSONArray(raw)
            PurchaseData((0 until array.length()).map { array.getString(it) })
        } catch (e: Exception) {
            PurchaseData(emptyList())
        }
    }

    @JvmStatic
    fun getPurchaseData(): PurchaseData = getDataList()

    /** Replaces the recorded product ids. */
    @JvmStatic
    fun update(data: PurchaseData) {
        val array = JSONArray()
        data.purchaseList.forEach { array.put(it) }
        prefs.edit().putString(KEY_PURCHASE_LIST, array.toString()).apply()
    }

    @JvmStatic
    fun savePurchaseData(data: PurchaseData) {
        update(data)
    }

    /** Records a completed purchase of sku. */
    @JvmStatic
    fun save(purchaseTime: Long, sku: String, token: String, orderId: String) {
        val list = getDataList().purchaseList.toMutableList()
        if (!list.contains(sku)) {
            list.add(sku)
            update(PurchaseData(list))
        }
        prefs.edit()
            .putString("purchase_product_id", sku)
            .putString("purchase_token", token)
            .putLong("last_purchase_time", purchaseTime)
            .putString("purchase_order_id", orderId)
            .apply()
    }

    /** Keeps product details that a query returned (ProductDetails items), for price lookups. */
    @JvmStatic
    fun setSkuList(list: ArrayList<*>) {
        BillingHelper.putProductDetails(list.filterIsInstance<ProductDetails>())
    }
}
