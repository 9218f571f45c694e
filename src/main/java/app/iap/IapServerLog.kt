/*
 * Reports an in-app purchase to a server. It builds a JSON description of the purchase and its
 * price, AES-encrypts it, sends it in a query-style string and decrypts the reply. sendIapEvent
 * drives the flow: retrofitRequestData, then encrypt, then ServerClient.send, then decrypt. Every
 * failure inside it is caught and logged, so callers never see an exception. encrypt and decrypt
 * derive the key and IV the same way, from ServerKey through ViewFinder.toKey. Mode 1 skips the
 * detailed dump of request and response.
 */
package app.iap

import android.content.Context
import android.util.Base64
import android.util.Log
import app.billing.TaskCompletionAdapter
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.tasks.Task
import app.attribution.ReferrerTracker
import app.common.ViewFinder
import logging.AppLogger
import app.purchase.ProductInfo
import app.server.ServerClient
import app.server.ServerKey
import device.StatusBarUtil
import com.android.billingclient.api.Purchase
import com.google.firebase.analytics.FirebaseAnalytics
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

object IapServerLog {

    // The first 16 characters of the derived key are the AES key, the rest is the IV
    fun decrypt(context: Context, data: String): String {
        // The substring calls run outside the try, so a derived key shorter than 16 characters
        // throws to the caller instead of giving "".
        val key = ViewFinder.toKey(ServerKey.of(context))
        val keyPart = key.substring(0, 16)
        val ivPart = key.substring(16)
        return try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(
                Cipher.DECRYPT_MODE,
                SecretKeySpec(keyPart.toByteArray(StandardCharsets.UTF_8), "AES"),
                IvParameterSpec(ivPart.toByteArray(StandardCharsets.UTF_8))
            )
            // Expects Base64 input. Bad Base64, a wrong key or bad padding is logged and yields an
            // empty string.
            String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)))
        } catch (e: Exception) {
            AppLogger.logError(e)
            ""
        }
    }

    fun encrypt(context: Context, data: String): String {
        val key = ViewFinder.toKey(ServerKey.of(context))
        val keyPart = key.substring(0, 16)
        val ivPart = key.substring(16)
        val encrypted = try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(
                Cipher.ENCRYPT_MODE,
                SecretKeySpec(keyPart.toByteArray(StandardCharsets.UTF_8), "AES"),
                IvParameterSpec(ivPart.toByteArray(StandardCharsets.UTF_8))
            )
            // NO_WRAP keeps the Base64 on one line. If encryption fails, encrypted is "" and is
            // still URL-encoded.
            Base64.encodeToString(cipher.doFinal(data.toByteArray(StandardCharsets.UTF_8)), Base64.NO_WRAP)
        } catch (e: Exception) {
            AppLogger.logError(e)
            ""
        }
        // URL-encoding escapes Base64's '+', '/' and '=' for the query string. decrypt does not
        // undo this, so it expects the reply as plain Base64.
        return URLEncoder.encode(encrypted, "UTF-8")
    }

    suspend fun sendIapEvent(context: Context, mode: Int, type: String, purchase: Purchase?, productInfo: ProductInfo) {
        try {
            logError("start sendIapEvent")
            // Throwing here sends a missing purchase through the same catch-and-log path as every
            // other failure.
            if (purchase == null) throw NullPointerException("purchase is null")
            val data = retrofitRequestData(context, type, purchase, productInfo)
                ?: throw RuntimeException("retrofit request data some value error")

            val encryptData = encrypt(context, data)
            val requestData = "modetype=$mode&data=$encryptData&pkg=${context.packageName}&version=1.2.1"
            // The !! turns a null reply into an exception, which the catch below logs.
            val responseData = ServerClient.send(context, requestData)!!
            val decryptResponseData = responseData.let { req -> decrypt(context, req) }

            if (mode != 1) {
                logError("****************************************** Iap Server Log Begin ****************************************************")
                logError("data: $data")
                logError("encryptData: $encryptData")
                logError("requestData: $requestData")
                logError("responseData: $responseData")
                logError("decryptResponseData: $decryptResponseData")
                logError("****************************************** Iap Server Log End *******************************************************")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            logError(e.message.toString())
        }
    }

    private fun logError(msg: String) {
        Log.e("IapServerLog", msg)
    }

    private suspend fun retrofitRequestData(context: Context, type: String, purchase: Purchase, productInfo: ProductInfo): String? {
        // Only the first product id is reported. A purchase with no products gives null, and the
        // caller then throws and logs.
        val subscriptionId = purchase.products.firstOrNull() ?: return null
        // Currency, lowest price and the price reported as the value
        val prices: Triple<String?, Long?, Long?> = if (productInfo.productType == "inapp") {
            // A one-time product has a single price, used both as the lowest price and as the
            // reported value.
            val offer = productInfo.oneTimeOffer()!!
            Triple(offer.currencyCode, offer.priceMicros, offer.priceMicros)
        } else {
            val offers = productInfo.subscriptionOffers!!
            // Pick the offer that contains the cheapest phase
            var cheapestOffer: ProductInfo.SubscriptionOffer? = null
            var minPrice: Long? = null
            // The strict less-than keeps the earliest offer on ties. For example, offers A [0,
            // 9.99] and B [4.99] choose A, because A holds the 0 phase.
            for (offer in offers) {
                for (phase in offer.phases.phaseList) {
                    if (minPrice == null || phase.priceMicros < minPrice) {
                        minPrice = phase.priceMicros
                        cheapestOffer = offer
                    }
                }
            }
            val phaseList = cheapestOffer!!.phases.phaseList
            // Phase count picks the rule. One or two phases report the cheapest price for both
            // fields. Three phases report the cheapest as lowest and the second-cheapest as value,
            // e.g. 0, 1.99, 9.99 gives 0 and 1.99. Four or more report the lowest plus the last
            // nonzero price in list order, e.g. [0, 2.99, 0, 9.99] gives 0 and 9.99.
            when (phaseList.size) {
                1 -> {
                    val phase = phaseList[0]
                    Triple(phase.currencyCode, phase.priceMicros, phase.priceMicros)
                }
                2 -> {
                    val sorted = phaseList.toMutableList()
                    sorted.sortWith(PriceComparator<ProductInfo.PricePhase>())
                    Triple(sorted[0].currencyCode, sorted[0].priceMicros, sorted[0].priceMicros)
                }
                3 -> {
                    val sorted = phaseList.toMutableList()
                    sorted.sortWith(KeyedComparator(0))
                    Triple(sorted[0].currencyCode, sorted[0].priceMicros, sorted[1].priceMicros)
                }
                else -> {
                    var currency: String? = null
                    var lowestPrice: Long? = null
                    var lastPaidPrice: Long? = null
                    for (phase in phaseList) {
                        if (lowestPrice == null || phase.priceMicros < lowestPrice) {
                            lowestPrice = phase.priceMicros
                            currency = phase.currencyCode
                        }
                        if (phase.priceMicros != 0L) {
                            lastPaidPrice = phase.priceMicros
                        }
                    }
                    Triple(currency, lowestPrice, lastPaidPrice)
                }
            }
        }
        // A missing currency or price aborts with null. A lowest price of 0 later marks the
        // purchase as free.
        val currency = prices.first ?: return null
        val value = prices.third ?: return null
        val productPrice = prices.second ?: return null

        // Suspends until the Firebase app-instance-id task completes; TaskCompletionAdapter
        // resumes the continuation.
        val appInstanceId = suspendCoroutine<String?> { cont ->
            @Suppress("UNCHECKED_CAST")
            val task = FirebaseAnalytics.getInstance(context).appInstanceId as Task<Any?>
            task.addOnCompleteListener(TaskCompletionAdapter(cont, 0))
        }

        val nObject = JSONObject().apply {
            put("packageName", purchase.packageName)
            put("subscriptionId", subscriptionId)
            put("token", purchase.purchaseToken)
            put("orderId", purchase.orderId)
            put("appInstanceId", appInstanceId)
            put("value", value)
            put("currency", currency)
            put("isFree", if (productPrice == 0L) 1 else 0)
            put("type", type)
            put(
                "tag",
                when (ReferrerTracker.sourceCode) {
                    0 -> "organic"
                    1 -> "google_ad"
                    2 -> "pre_inst"
                    3 -> "meta"
                    4 -> "applovin"
                    else -> "others"
                }
            )
            val applicationContext = context.applicationContext
            // Fetching the advertising id can throw, for example on the main thread or without
            // Play services. Failure is logged and reported as an empty id.
            val adIdResult = try {
                AdvertisingIdClient.getAdvertisingIdInfo(applicationContext.applicationContext)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            put("g_ad_id", adIdResult?.id ?: "")
        }

        // campaign is always sent empty. country comes from StatusBarUtil.
        nObject.put("campaign", "")
        nObject.put("country", StatusBarUtil.getCountryCode(context))

        return nObject.toString()
    }

}
