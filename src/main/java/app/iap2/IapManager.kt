/*
 * Keeps stored purchase state in PurchaseStore in step with billing query results received through
 * PurchaseListener, and offers static helpers for error replies, intents, file encryption, event
 * logging and priority codes. A purchase result first saves the newest purchase's details when no
 * token is stored. It then replaces the stored product list if it differs, except that an empty
 * result is ignored within an hour of the last recorded purchase. Product-detail results and
 * failures are only logged, and the constructor's type decides where failures go.
 */
package app.iap2

import app.ads.AdHelper
import app.billing.PurchaseListener
import app.errors.AnalyticsException
import app.locale.LocaleContextWrapper
import app.core.ApplicationHolder
import app.core.LogUtils
import app.purchase.PurchaseStore
import app.throttle.Throttle
import com.android.billing.data.PurchaseData
import com.android.billingclient.api.Purchase
import com.google.android.gms.common.internal.Preconditions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.Serializable
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Billing results of the app's start-up queries (purchases and product details), with the error
 * reply of the Dart-side message handlers. (The shrinker had merged helpers of the Kotlin
 * standard library, coroutines, emoji2 and measurement libraries into this class; the served
 * libraries run those themselves, so they are not here.)
 */
class IapManager(@JvmField val type: Int) : PurchaseListener {

    companion object {
        @JvmField
        var initialized = false

        @JvmField
        var instance: IapManager? = null

        /**
         * Builds a three-element error reply from the class simple name, the toString text, and a
         * string joining the cause with the full stack trace; an AnalyticsException yields three
         * nulls instead. The error is logged either way.
         */
        @JvmStatic
        fun wrapError(exception: Throwable): List<Any?> {
            val list: List<Any?>
            if (exception is AnalyticsException) {
                list = listOf(null, null, null)
                Log.e(AdHelper.decode("", ""), "null null")
            } else {
                list = listOf(
                    exception.javaClass.simpleName,
                    exception.toString(),
                    AdHelper.decode("", "") + exception.cause + AdHelper.decode("", "") +
                        Log.getStackTraceString(exception)
                )
                val msg = exception.javaClass.simpleName + " " + exception
                Log.e(AdHelper.decode("", ""), msg)
            }
            return list
        }

        /** The error reply of a message handler: wrapError's list for exception. */
        @JvmStatic
        fun describeError(exception: Throwable): List<Any?> = wrapError(exception)

        /**
         * Closes closeable the way Kotlin's use does: with no pending cause a close failure
         * propagates, otherwise it is added to cause as suppressed so the original error survives;
         * a null closeable is ignored.
         */
        @JvmStatic
        fun closeFinally(closeable: Closeable?, cause: Throwable?) {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close()
                } else {
                    try {
                        closeable.close()
                    } catch (closeException: Throwable) {
                        cause.addSuppressed(closeException)
                    }
                }
            }
        }

        /**
         * Builds an explicit Intent for clazz and copies each pair into its extras. Branches are
         * tried in order and the first matching type picks the putExtra overload; null becomes a
         * null Serializable extra, and a type no branch accepts throws IllegalArgumentException
         * naming the key and class.
         */
        @JvmStatic
        fun createIntent(ctx: Context, clazz: Class<*>, params: Array<out Pair<String, Any?>>): Intent {
            val intent = Intent(ctx, clazz)
            if (params.isNotEmpty()) {
                for (param in params) {
                    val value = param.second
                    val key = param.first
                    when (value) {
                        null -> intent.putExtra(key, null as Serializable?)
                        is Int -> intent.putExtra(key, value)
                        is Long -> intent.putExtra(key, value)
                        is CharSequence -> intent.putExtra(key, value)
                        is String -> intent.putExtra(key, value)
                        is Float -> intent.putExtra(key, value)
                        is Double -> intent.putExtra(key, value)
                        is Char -> intent.putExtra(key, value)
                        is Short -> intent.putExtra(key, value)
                        is Boolean -> intent.putExtra(key, value)
                        is Serializable -> intent.putExtra(key, value)
                        is Bundle -> intent.putExtra(key, value)
                        is Parcelable -> intent.putExtra(key, value)
                        is Array<*> -> when {
                            value.isArrayOf<CharSequence>() -> intent.putExtra(key, value as Serializable)
                            value.isArrayOf<String>() -> intent.putExtra(key, value as Serializable)
                            value.isArrayOf<Parcelable>() -> intent.putExtra(key, value as Serializable)
                            else -> throw IllegalArgumentException(
                                "Intent extra " + key + " has wrong type " + value.javaClass.name
                            )
                        }
                        is IntArray -> intent.putExtra(key, value)
                        is LongArray -> intent.putExtra(key, value)
                        is FloatArray -> intent.putExtra(key, value)
                        is DoubleArray -> intent.putExtra(key, value)
                        is CharArray -> intent.putExtra(key, value)
                        is ShortArray -> intent.putExtra(key, value)
                        is BooleanArray -> intent.putExtra(key, value)
                        else -> throw IllegalArgumentException(
                            "Intent extra " + key + " has wrong type " + value.javaClass.name
                        )
                    }
                }
            }
            return intent
        }

        /**
         * Streams source through AES/CBC/PKCS5Padding into target in 1024-byte chunks, returning
         * target on success; any exception is printed and yields null.
         */
        @JvmStatic
        fun encryptFile(source: File, target: File): File? {
            return try {
                val charset = Charsets.UTF_8
                val keySpec = SecretKeySpec("".toByteArray(charset), "AES")
                val ivSpec = IvParameterSpec("".toByteArray(charset))
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
                val input = FileInputStream(source)
                val output = CipherOutputStream(FileOutputStream(target), cipher)
                val buffer = ByteArray(1024)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
                input.close()
                // Closing the cipher stream runs the final cipher step, so the last padded block
                // reaches target only here.
                output.close()
                target
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        // Alternates the characters of both strings; the first may be at most one longer.
        @JvmStatic
        fun interleave(first: String, second: String): String {
            // Only equal lengths or a first string one longer pass: "abc" and "de" give "adbec",
            // while "ab" and "abc" throw.
            val diff = first.length - second.length
            if (diff < 0 || diff > 1) {
                throw IllegalArgumentException("Invalid input received")
            }
            val builder = StringBuilder(first.length + second.length)
            for (i in 0 until first.length) {
                builder.append(first[i])
                if (second.length > i) {
                    builder.append(second[i])
                }
            }
            return builder.toString()
        }

        @JvmStatic
        fun logEvent(context: Context, event: String, itemId: String?) {
            // A null or empty itemId sends the event without a bundle; otherwise the id goes under
            // item_id.
            if (TextUtils.isEmpty(itemId)) {
                LocaleContextWrapper.logEvent(context, event, null, true)
            } else {
                val bundle = Bundle()
                bundle.putString("item_id", itemId)
                LocaleContextWrapper.logEvent(context, event, bundle, true)
            }
        }

        /**
         * Maps a zero-based ordinal to the code one above it, so ordinal 3 gives 4; any ordinal
         * outside 0 to 5 falls back to 1.
         */
        @JvmStatic
        fun typeFromOrdinal(ordinal: Int): Int {
            val values = intArrayOf(1, 2, 3, 4, 5, 6)
            for (i in 0 until 6) {
                val value = values[i]
                if (value - 1 == ordinal) {
                    return value
                }
            }
            return 1
        }

        /**
         * Only 100, 102, 104 and 105 pass; any other value makes checkArgument throw
         * IllegalArgumentException with the value in the message.
         */
        @JvmStatic
        fun checkPriority(priority: Int) {
            val valid = priority == 100 || priority == 102 || priority == 104 || priority == 105
            Preconditions.checkArgument(valid, "priority %d must be a Priority.PRIORITY_* constant", priority)
        }

        /**
         * Names exactly the four codes checkPriority accepts and throws for anything else, so both
         * must change together.
         */
        @JvmStatic
        fun priorityName(priority: Int): String {
            return when (priority) {
                100 -> "HIGH_ACCURACY"
                102 -> "BALANCED_POWER_ACCURACY"
                104 -> "LOW_POWER"
                105 -> "PASSIVE"
                else -> throw IllegalArgumentException()
            }
        }

    }

    override fun onQueryPurchasesResult(purchasesList: ArrayList<*>) {
        Log.w("IapManager", "onQueryPurchaseResult: $purchasesList")
        val curPurchaseDataList = PurchaseStore.getDataList().purchaseList
        Log.w("IapManager", "onQueryPurchaseResult curPurchaseDataList: $curPurchaseDataList")
        // Each element is cast to Purchase, so a non-Purchase element throws ClassCastException;
        // nulls are dropped and pending purchases are left out, so they neither count as owned nor
        // get recorded.
        val newPurchaseDataList = purchasesList.mapNotNull { it as Purchase? }.filter { data ->
            data.purchaseState != Purchase.PurchaseState.PENDING
        }
        Log.w(
            "IapManager", "onQueryPurchaseResult newPurchaseDataList: " + newPurchaseDataList.flatMap { it.products })
        // Collects every product of every kept purchase, in order.
        val productIds = newPurchaseDataList.flatMapTo(ArrayList<String>()) {
            it.products
        }
        val token = PurchaseStore.prefs.getString("purchase_token", "")
        // Details are saved only while no token is stored, so an existing record is never
        // overwritten here.
        if ((token ?: "").isEmpty()) {
            // The newest purchase by purchaseTime is chosen; it is recorded only if it has a first
            // product id.
            val latestPurchase = newPurchaseDataList.maxByOrNull { it.purchaseTime }
            if (latestPurchase != null) {
                val productId = latestPurchase.products.firstOrNull()
                if (productId != null) {
                    PurchaseStore.prefs.edit().putString("purchase_product_id", productId).apply()
                    PurchaseStore.prefs.edit().putString("purchase_token", latestPurchase.purchaseToken).apply()
                    PurchaseStore.prefs.edit().putLong("last_purchase_time", latestPurchase.purchaseTime).apply()
                    PurchaseStore.prefs.edit().putString("purchase_order_id", latestPurchase.orderId).apply()
                }
            }
        }
        // 判断是否有更新
        if (curPurchaseDataList.toString() != productIds.toString()) {
            // 需要更新
            Log.w("IapManager", "updateIapPurchaseList")
            val gpData = PurchaseStore.getDataList().purchaseList
            // An empty query while products are stored does not clear them within an hour of
            // last_purchase_time; the throttle is reset on both outcomes.
            if (
            // no purchase
                newPurchaseDataList.isEmpty()
                // gp has purchase
                && gpData.isNotEmpty()) {

                val lastPurchaseTime =
                    PurchaseStore.prefs.getLong("last_purchase_time", 0)
                // A purchase recorded 10 minutes ago gives delta 600000, inside the window, so the
                // method returns. A missing time defaults to 0, making delta the whole epoch time;
                // a future time makes it negative; both fall through.
                val delta = System.currentTimeMillis() - lastPurchaseTime
                if (delta in 0 until 3600000) {
                    Log.i("IAP", "Interval($delta) not expired(3600000)")
                    Throttle.instance.reset()
                    return
                }
                Throttle.instance.reset()
            }
            // An empty productIds reaching this point stores an empty list.
            PurchaseStore.update(
                PurchaseData(productIds)
            )
        }
    }

    /**
     * An empty response keeps earlier product details, since the stored list is only replaced when
     * this one has entries.
     */
    override fun onSkuDetailsResponse(productDetailsList: ArrayList<*>) {
        val message = "querySkuDetails success: ${productDetailsList.size}"
        val app = ApplicationHolder.application
        if (app != null) {
            LogUtils.log(app, message, 12)
        }
        if (productDetailsList.isNotEmpty()) {
            PurchaseStore.setSkuList(productDetailsList)
        }
    }

    /**
     * Type 3 routes to LogUtils, and only while an application exists; every other type goes to
     * logcat.
     */
    override fun onFailure(msg: String?) {
        when (type) {
            3 -> {
                val message = "querySkuDetails failed: $msg"
                val app = ApplicationHolder.application
                if (app != null) {
                    LogUtils.log(app, message, 12)
                }
            }
            else -> Log.e("IapManager", "error: $msg")
        }
    }

    override fun onInitFailed(msg: String?) {
        when (type) {
            3 -> {
                val message = "querySkuDetails initFailed: $msg"
                val app = ApplicationHolder.application
                if (app != null) {
                    LogUtils.log(app, message, 12)
                }
            }
            else -> Log.e("IapManager", "initFailed: $msg")
        }
    }

}
