/*
 * The screen shows a monthly and a yearly subscription plan, lets the user pick one, and starts a
 * billing purchase for the chosen product ID. initListeners wires the views and asks BillingHelper
 * whether the trial-based monthly product or the discounted monthly product is offered. It then
 * fills both plan cards through getPriceText, which reads cached product details from
 * SkuDetailStore. selectedSku is the shared state: card clicks change it, updateSelectionState
 * mirrors it on the cards, and purchaseSuccess reads it to label analytics and the server event.
 * The "from" extra set by start decides which entry-point events are logged on show and on
 * success.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.property.ActivityViewBindingProperty as a_2
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import app.billing.BillingHelper
import com.android.billingclient.api.Purchase
import logging.AppLogger
import core.AppActions
import app.coroutines.AppHolder
import app.iap.IapServerLog
import helper.RoundDelegateOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.logging.Logger
import app.coroutines2.CoroutineBridge
import policy.PurchaseDetails
import app.datastore2.AppPreferences
import products.ProductIds
import sku.SkuDetailStore
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.databinding.ActivityIapBinding
import app.billing.BillingManager
import app.util.Analytics
import app.util.AppUtils
import app.ui.listeners.MultiActionClickListener
import java.util.Locale

class IapActivity : BaseActivity() {
    /**
     * The a_2 delegate binds ActivityIapBinding to the root view that Analytics.findRootView
     * returns for this activity, and every view access below goes through this property.
     */
    val binding by a_2 { activity: ComponentActivity ->
        ActivityIapBinding.bind(Analytics.findRootView(activity))
    }
    /**
     * True only when both the monthly and the yearly product report a free trial. It is set once
     * in initListeners, and every later choice of monthly product ID depends on it.
     */
    var freeTrialAvailable = false
    /**
     * initListeners replaces this yearly default with a monthly ID, so the monthly card starts out
     * selected. The continue button buys whatever ID is held here at click time.
     */
    var selectedSku = "speedometer.yearly.premium"
    override fun initListeners() {

        // Every show of the screen is counted, and the logEventOnce call adds a first-show event.
        Analytics.logEvent("subscription", "sub_show_sum")
        Analytics.logEventOnce("sub_show_sum_first")
        // The entry point passed by start selects the event: 0, 1 and 2 log the start, main and
        // side events. A missing extra reads as -1 and logs nothing more.
        when (intent.getIntExtra("from", -1)) {
            0 -> Analytics.logEvent("subscription","sub_show_start")
            1 -> Analytics.logEvent("subscription","sub_show_main")
            2 -> Analytics.logEvent("subscription","sub_show_side")
            else -> {}
        }

        AppUtils.getApp().isInitDone = true
        // The underline flag is OR-ed into the existing flags, so any other paint flags on the
        // link stay set.
        binding.tvLink.paintFlags = binding.tvLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.ivClose.setOnClickListener {
            finish()
        }
        binding.tvRestore.setOnClickListener(MultiActionClickListener(this, 1))
        binding.tvLink.setOnClickListener {
            PurchaseDetails.openPolicy(
                this,
                PurchaseDetails.privacyTitle(this),
                ContextCompat.getColor(this, R.color.extention_button)
            )
        }
        // Both products must report a trial. For example, if the monthly product has a trial but
        // the yearly one does not, the result is false and the discounted monthly ID is used.
        freeTrialAvailable = BillingHelper.hasFreeTrial("speedometer.monthly.premium") &&
                BillingHelper.hasFreeTrial("speedometer.yearly.premium")
        selectedSku = if (freeTrialAvailable) {
            "speedometer.monthly.premium"
        } else {
            "monthly_premium_with_discount"
        }
        // The discount label is formatted with the argument "3" and shown on both cards only in
        // the trial case; otherwise the label is blank.
        val timeLanText = if (freeTrialAvailable) "-${getString(R.string.text_discount, "3")}" else ""
        // The product bought is the one in selectedSku at the moment of the click, so the card
        // tapped last decides. Any purchase result goes to purchaseSuccess.
        binding.tvContinue.setOnClickListener {
            BillingHelper.launchPurchase(
                activity = this,
                productId = selectedSku,
                listener = { purchases: List<Purchase>? ->
                    purchaseSuccess(purchases)
                }
            )
        }
        // This must be the same monthly ID that initListeners chose, so that updateSelectionState
        // recognises it as the monthly selection.
        binding.monthlyCard.setOnClickListener {
            selectedSku = if (freeTrialAvailable) {
                "speedometer.monthly.premium"
            } else {
                "monthly_premium_with_discount"
            }
            updateSelectionState()
        }
        binding.yearlyCard.setOnClickListener {
            selectedSku = "speedometer.yearly.premium"
            updateSelectionState()
        }
        // Both cards get their prices once, here, from whatever SkuDetailStore holds at this
        // moment. Nothing in this class refreshes them later.
        binding.monthlyCard.setPlan(
            getString(R.string.text_monthly_plan),
            getPriceText(true),
            timeLanText,
            false
        )
        binding.yearlyCard.setPlan(
            getString(R.string.text_annual_plan),
            getPriceText(false),
            timeLanText,
            true
        )
        // The initial highlight follows the monthly ID assigned above.
        updateSelectionState()

        val release = getString(R.string.text_id)
        val safetyRelease = getString(R.string.policy_private)
        // The agreement text is the formatted sentence containing both link labels, with the
        // text_exxxx string appended after it.
        val text = getString(
            R.string.text_iap_agree,
            release,
            safetyRelease
        )+getString(R.string.text_exxxx)

        // The HTML is parsed before any index is searched, so markup tags do not shift the span
        // positions.
        val spannable = SpannableString(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY))

        // Each span covers the first occurrence of its label in the rendered text and ends at
        // start plus the label's length.
        val startPrivacy = spannable.indexOf(release)
        val endOfPrivacyPolicy = startPrivacy + release.length


        val startTerms = spannable.indexOf(safetyRelease)
        val endOfTermsOfService = startTerms + safetyRelease.length

        // The span over the text_id label opens MyPolicyActivity with a web page chosen by the
        // current locale.
        spannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val title: String = getString(R.string.action_feedback)
                    val color = ContextCompat.getColor(this@IapActivity, R.color.extention_button)
                    val intent = Intent(this@IapActivity, MyPolicyActivity::class.java)
                    val locale: Locale? = resources.configuration.locale

                    // 动态生成 Web URL
                    val langQuery = if (locale != null && !TextUtils.isEmpty(locale.language)) {
                        val language = locale.language
                        val region = locale.country
                        "?lang=" + (if (!TextUtils.isEmpty(region)) language + "_" + region else language)
                    } else ""
                    val webUrl = "https://speedapp.example/terms.html" + langQuery
                    intent.putExtra("url", webUrl)
                    intent.putExtra("color", color)
                    intent.putExtra("email", "feedback@speedapp.example")
                    intent.putExtra("title", title)
                    intent.putExtra("dark", true)
                    startActivity(intent)
                    AppLogger.getInstance().log("Consent: open Policy Activity")
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // The color is set after the call to super, so it replaces the default link
                    // color while keeping the underline that ClickableSpan applies.
                    ds.color = getColor(R.color.gps_gold)
                }

            }, startPrivacy, endOfPrivacyPolicy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The span over the policy_private label opens the policy through PurchaseDetails, the
        // same way the tvLink click does.
        spannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val context = this@IapActivity
                    PurchaseDetails.openPolicy(
                        context,
                        context.getString(R.string.policy_private),
                        ContextCompat.getColor(context, R.color.extention_button)
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = getColor(R.color.gps_gold)
                }
            }, startTerms, endOfTermsOfService, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvAgreement.text = spannable
        // ClickableSpan only receives taps when LinkMovementMethod is set on the TextView. The
        // transparent highlight color hides the tap highlight.
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        binding.tvAgreement.highlightColor = Color.TRANSPARENT
        // Every child of llFeatures is cast to TextView, so adding any other kind of view there
        // throws ClassCastException.
        binding.llFeatures.children.forEach {
            (it as TextView).compoundDrawableTintList =
                ContextCompat.getColorStateList(this@IapActivity, RoundDelegateOwner.getColorRes())
        }
        binding.roundView.backgroundTintList =
            ContextCompat.getColorStateList(this@IapActivity, RoundDelegateOwner.getColorRes())
        binding.tvContinue.backgroundTintList =
            ContextCompat.getColorStateList(this@IapActivity, RoundDelegateOwner.getColorRes())

        // post defers this work until the view is attached. The window background becomes white
        // and the system bars are hidden after the first layout pass.
        binding.rootView.post {
            window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            app.iap.AppUtils.hideSystemBars(this)
        }
    }

    /**
     * Builds the price line for a card: the monthly branch uses tagged subscription offers, and
     * the yearly branch shows the full price plus a per-month figure with a currency symbol.
     */
    fun getPriceText(isMonth: Boolean): String {
        if (isMonth) {
            val subId = if (freeTrialAvailable) {
                "speedometer.monthly.premium"
            } else {
                "monthly_premium_with_discount"
            }
            // The offer tag must match the product chosen above, so the trial product is paired
            // with its first-month offer and the discounted product with its monthly offer.
            val offerId = if (freeTrialAvailable) {
                "first-month-discount"
            } else {
                "monthly-discount"
            }
            val price = SkuDetailStore.get(subId)
            // Takes the first offer whose tags contain offerId. It drops zero-cost phases, which
            // are free periods, and keeps the cheapest paid phase. For example, phases of 0,
            // 990000 and 6490000 micros yield the formatted price of the 990000 phase.
            val freeOfferIdSet = price?.productDetails?.subscriptionOfferDetails
                ?.firstOrNull { it.offerTags.contains(offerId) }
            val price2 = freeOfferIdSet?.let { offer ->
                offer.pricingPhases.pricingPhaseList
                    .filter { it.priceAmountMicros != 0L }
                    .minBy { it.priceAmountMicros }
            }?.formattedPrice
            // With no matching offer or no cached details, only the regular monthly price is
            // shown, and "$6.49" is used when BillingHelper has no price.
            return if (price2 == null)
                getString(
                    R.string.free_trial_price,
                    BillingHelper.getPriceOrDefault(
                        if (freeTrialAvailable) "speedometer.monthly.premium" else "monthly_premium_with_discount",
                        "$6.49"
                    )
                )
            else {
                // When an offer price was found, both that offer price and the regular monthly
                // price go into the cancel-tips string.
                getString(
                    R.string.text_month_cancel_tips_text,
                    price2,
                    BillingHelper.getPriceOrDefault(
                        if (freeTrialAvailable) "speedometer.monthly.premium" else "monthly_premium_with_discount",
                        "$6.49"
                    )
                )
            }
        } else {
            // The yearly branch reads the raw amount and the currency code from the cached details
            // instead of using a formatted price.
            val bean = SkuDetailStore.get("speedometer.yearly.premium")
            // Micros are converted to units, for example 239990000 / 1000000 = 239.99, and then
            // rounded. A rounded result of exactly 233.3 is replaced by 239.99.
            val p = bean?.priceAmountMicros?.div(1000000f)?.let { CoroutineBridge.roundToTwoDecimals(it) }?.let {
                if (it == 233.3f) 239.99f else it
            }
            // The symbol is looked up by the upper-cased currency code. A null or unlisted code
            // gives an empty symbol, and missing details give "$".
            val c = if (bean != null) {
                when (bean.priceCurrencyCode?.uppercase()) {
                    "AED" -> "\u062f.\u0625"
                    "AFN" -> "\u060b"
                    "ALL" -> "Lek"
                    "AMD" -> "\u058f"
                    "ANG", "AWG" -> "\u0192"
                    "AOA" -> "Kz"
                    "ARS", "AUD", "BBD", "BMD", "BND", "BSD", "CAD", "CLP", "COP", "CVE", "FJD", "GYD",
                    "HKD", "KYD", "LRD", "MXN", "NAD", "NZD", "SBD", "SGD", "SRD", "SVC", "USD", "XCD" -> "$"
                    "AZN" -> "\u20bc"
                    "BAM" -> "KM"
                    "BDT" -> "\u09f3"
                    "BGN", "KGS", "KZT", "UZS" -> "\u043b\u0432"
                    "BHD" -> ".\u062f.\u0628"
                    "BIF", "CDF", "DJF", "GNF", "KMF", "RWF", "XAF", "XOF", "XPF" -> "Fr"
                    "BOB" -> "\$b"
                    "BRL" -> "R$"
                    "BTN" -> "Nu."
                    "BWP", "MOP" -> "P"
                    "BYN", "ETB" -> "Br"
                    "BZD" -> "BZ$"
                    "CHF" -> "\u20a3"
                    "CNY", "JPY" -> "\uffe5"
                    "CRC" -> "\u20a1"
                    "CUP", "PHP" -> "\u20b1"
                    "CZK" -> "K\u010d"
                    "DKK", "ISK", "SEK" -> "kr"
                    "DOP" -> "RD$"
                    "DZD" -> "\u062f.\u062c"
                    "EGP", "FKP", "GIP", "LBP", "SHP", "SSP", "SYP" -> "\u00a3"
                    "ERN" -> "Nfk"
                    "EUR" -> "\u20ac"
                    "GBP" -> "\uffe1"
                    "GEL" -> "\u20be"
                    "GHS" -> "\u20b5"
                    "GMD" -> "D"
                    "GTQ" -> "Q"
                    "HNL", "LSL", "MDL", "SZL" -> "L"
                    "HRK" -> "kn"
                    "HTG" -> "G"
                    "HUF" -> "Ft"
                    "IDR" -> "Rp"
                    "ILS" -> "\u20aa"
                    "INR" -> "\u20b9"
                    "IQD" -> "\u0639.\u062f"
                    "IRR", "OMR", "QAR", "SAR", "YER" -> "\ufdfc"
                    "JMD" -> "J$"
                    "JOD" -> "\u062f.\u0627"
                    "KES", "TZS", "UGX" -> "Sh"
                    "KHR" -> "\u17db"
                    "KPW", "KRW" -> "\u20a9"
                    "KWD" -> "\u062f.\u0643"
                    "LAK" -> "\u20ad"
                    "LKR", "MUR", "NPR", "PKR", "SCR" -> "\u20a8"
                    "LYD" -> "\u0644.\u062f"
                    "MAD" -> "\u062f.\u0645."
                    "MGA" -> "Ar"
                    "MKD" -> "\u0434\u0435\u043d"
                    "MMK" -> "Ks"
                    "MNT" -> "\u20ae"
                    "MRU" -> "UM"
                    "MVR" -> ".\u0783"
                    "MWK" -> "MK"
                    "MYR" -> "RM"
                    "MZN" -> "MT"
                    "NGN" -> "\u20a6"
                    "NIO" -> "C$"
                    "NOK" -> "Kr"
                    "PAB" -> "B/."
                    "PEN" -> "S/."
                    "PGK" -> "K"
                    "PLN" -> "z\u0142"
                    "PYG" -> "Gs"
                    "RON" -> "lei"
                    "RSD" -> "\u0414\u0438\u043d."
                    "RUB" -> "\u20bd"
                    "SDG" -> "\u062c.\u0633."
                    "SLL" -> "Le"
                    "SOS" -> "S"
                    "STN" -> "Db"
                    "THB" -> "\u0e3f"
                    "TJS" -> "\u0405\u041c"
                    "TMT" -> "m"
                    "TND" -> "\u062f.\u062a"
                    "TOP" -> "T$"
                    "TRY" -> "\u20ba"
                    "TTD" -> "TT$"
                    "TWD" -> "NT$"
                    "UAH" -> "\u20b4"
                    "UYU" -> "\$U"
                    "VEF" -> "Bs"
                    "VND" -> "\u20ab"
                    "VUV" -> "Vt"
                    "WST" -> "T"
                    "ZAR" -> "R"
                    "ZMW" -> "Z$"
                    else -> ""
                }
            } else "$"
            // The per-month figure is the yearly amount divided by 12, e.g. 239.99 / 12 = 19.999…
            // before CoroutineBridge.roundToTwoDecimals.
            val t = p ?: 19.99f // 默认值
            // The full yearly price comes from BillingHelper, with "$28.99" as the default. The
            // per-month part is the symbol followed by the rounded t / 12. When no details exist,
            // 19.99 / 12 ≈ 1.666 is the value rounded.
            val formattedPrice = getString(
                R.string.text_one_year_price,
                BillingHelper.getPriceOrDefault("speedometer.yearly.premium", "$28.99"),
                "$c${CoroutineBridge.roundToTwoDecimals(t / 12)}"
            )
            return formattedPrice
        }
    }

    /**
     * The billing listener is registered only when the activity is recreated from saved state. Its
     * purchase results are routed to purchaseSuccess just like a direct purchase.
     */
    override fun initState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            BillingHelper.setBillingListener(this) { purchases ->
                purchaseSuccess(purchases)
            }
        }
    }

    override fun initData() {

        // The work runs in lifecycleScope, so it is cancelled if the activity is destroyed. The
        // steps run in order: set the ad ID, perform action 12 when an app instance exists, then
        // query the subscription products with an empty callback.
        lifecycleScope.launch {
            BillingHelper.setAdId(this@IapActivity)
            AppHolder.app?.let {
                AppActions.perform(it, "querySkuDetails", 12)
            }
            BillingManager.getInstance().querySkuDetails(
                this@IapActivity,
                ProductIds.subscriptions,
                "subs"
            ) { }
        }
    }

    /**
     * Handles a completed purchase flow. It schedules the success toast, reports the first
     * purchase to IapServerLog off the main thread, logs the success analytics for the entry point
     * and plan, refreshes the stored subscription state, and closes the screen.
     */
    fun purchaseSuccess(purchases: List<Purchase>?) {
        // 延迟一秒显示 Toast
        lifecycleScope.launch {
            // The toast waits 1000 ms inside lifecycleScope before being shown.
            delay(1000L)
            AppUtils.showToastSafely(
                R.string.sub_success
            )
        }
        if (!purchases.isNullOrEmpty()) {

            // The server report runs on Dispatchers.IO, so the network or disk work stays off the
            // main thread.
            lifecycleScope.launch(Dispatchers.IO){
                // selectedSku is copied once, so the type and the details lookup below use the
                // same ID.
                val sku = selectedSku
                if (!purchases.isNullOrEmpty()) {
                    // 确定订阅类型
                    val subType = when (sku) {
                        "speedometer.monthly.premium" -> "sub_monthly"
                        "speedometer.yearly.premium" -> "sub_yearly2"
                        "monthly_premium_with_discount" -> "sub_monthly"
                        else -> "sub_unknown"
                    }

                    val skuDetail = SkuDetailStore.get(sku)

                    // Without cached details for the ID, only a warning is logged and no event is
                    // sent.
                    if (skuDetail == null) {
                        Logger.warn()
                    } else {
                        // 使用 purchases 的第一个（假设为有效购买）
                        val purchase = purchases[0]
                        IapServerLog.sendIapEvent(
                            this@IapActivity,
                            1,
                            subType,
                            purchase,
                            skuDetail.productDetails
                        )
                    }
                } else {
                    Logger.tag("IapServerLog")
                    Logger.error("purchases.isNullOrEmpty()")
                }
            }

        } else {
            Logger.tag("IapServerLog")
            Logger.error(" 当前支付列表为空")
        }
        // The success analytics are logged whether or not the purchase list was empty.
        Analytics.logEvent("subscription", "sub_success_sum")
        Analytics.logEventOnce("sub_success_sum_first")
        when (intent.getIntExtra("from", -1)) {
            0 -> Analytics.logEvent("subscription","sub_success_start")
            1 -> Analytics.logEvent("subscription","sub_success_main")
            2 -> Analytics.logEvent("subscription","sub_success_side")
            else -> {}
        }
        // Either monthly ID counts as a month success, and any other ID counts as a year success.
        if(selectedSku == "speedometer.monthly.premium"|| selectedSku == "monthly_premium_with_discount"){
            Analytics.logEvent("subscription","sub_month_success")
        } else{
            Analytics.logEvent("subscription","sub_year_success")
        }


        // The subscription state is refreshed from BillingHelper before finish() closes the
        // paywall.
        AppPreferences.subscriptionState.value = BillingHelper.isSubscribed()
        finish()
    }

    /** A finished purchase flow started by the purchase step (PurchaseStarter) ends like a direct purchase. */
    fun onPurchasesUpdated(purchases: List<Purchase>?) {
        purchaseSuccess(purchases)
    }

    /**
     * A card is marked selected only when selectedSku equals its current ID. For example, with
     * freeTrialAvailable false, the monthly card is selected only for
     * "monthly_premium_with_discount".
     */
    fun updateSelectionState() {
        binding.monthlyCard.isSelected =
            selectedSku == if (freeTrialAvailable) "speedometer.monthly.premium" else "monthly_premium_with_discount"
        binding.yearlyCard.isSelected = selectedSku == "speedometer.yearly.premium"
    }


    override fun getLayoutId(): Int = R.layout.activity_iap

    companion object {
        /**
         * Opens the screen with the entry-point code that initListeners and purchaseSuccess read
         * back from the "from" extra.
         */
        fun start(activity: BaseActivity, from: Int) {
            val i = Intent(activity, IapActivity::class.java)
            i.putExtra("from", from)
            activity.startActivity(i)
        }
    }
}
