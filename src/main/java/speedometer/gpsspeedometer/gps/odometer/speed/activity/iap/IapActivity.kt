/*
 * Shows a subscription offer with two cards, one for the monthly or premium plan and one for the
 * yearly plan, and hands purchases and restores to PurchaseManager. initView runs everything once,
 * in order: it logs show events, derives isPremium from two purchased product ids, fills both
 * cards with price text, builds the clickable agreement text, applies the theme tint and wires the
 * click listeners. After that only selectedPlan changes: card clicks set it and call
 * updatePlanSelection, and the continue button buys whatever plan it holds at that moment.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity.iap

import text.StringUtils

import app.util.Analytics

import style.SpanStyleAction
import style.SpanTintAction

import links.LinkClickAction
import links.PolicyClickAction

import iapbase.BaseIapActivity as BaseActivity


import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.appcompat.property.ActivityViewBindingProperty as a_2
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.forEach
import androidx.core.widget.TextViewCompat

import billing.Plan
import billing.PurchaseManager

import format.StringFormatter

import number.NumberFormatter

import session.AppSession

import span.SpanUtils

import theme.ThemeUtils

import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.databinding.ActivityIapBinding

class IapActivity : BaseActivity() {
    private val binding by a_2 { activity: ComponentActivity ->
        ActivityIapBinding.bind(Analytics.findRootView(activity))
    }
    /**
     * Starts as Plan.Yearly, but initView overwrites it with resolvePlan() before the cards are
     * marked, so the first card opens selected.
     */
    private var selectedPlan: Plan = Plan.Yearly
    /**
     * True only if both the monthly and the yearly premium products are purchased; owning just one
     * leaves it false.
     */
    private var isPremium: Boolean = false

    override fun getLayoutId(): Int =
        R.layout.activity_iap

    override fun initView(savedInstanceState: Bundle?) {
        // Without a "from" extra the source is "main", so the per-source event is sub_show_main;
        // an extra of "settings" would log sub_show_settings.
        source = intent.getStringExtra("from") ?: "main"

        Analytics.logEvent("subscription", "sub_show_sum")
        Analytics.logEventOnce("sub_show_sum_first")
        Analytics.logEvent("subscription", "sub_show_$source")

        isPremium = PurchaseManager.isPurchased("speedometer.monthly.premium") &&
                PurchaseManager.isPurchased("speedometer.yearly.premium")

        selectedPlan = resolvePlan()

        AppSession.getInstance().shownIap = true

        binding.tvRestore.paintFlags = binding.tvRestore.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // Only premium users get this extra label; everyone else passes an empty string to both
        // cards.
        val free=if (isPremium){
            StringUtils.join("-",getString(2131886204,"3"))
            }else{
                ""
        }
        val title = getString(2131886417)
        val plan = resolvePlan()
        // A null offerId becomes an empty string; if findProduct returns null, price stays null
        // through the safe call.
        val price = PurchaseManager.findProduct(this,
            plan.productId,
            resolvePlan().offerId ?: "")?.formattedPrice
        // With no price the fallback format takes only the period; otherwise the price is
        // formatted ahead of the period.
        val priceText = if (price == null) {
            getString(2131886420, PurchaseManager.formatPeriod(isPremium))
        } else {
            getString(2131886281, price, PurchaseManager.formatPeriod(isPremium))
        }
        binding.cardMonthly.bindOffer(title, priceText, free)

        val yearlyTitle = getString(2131886840)
        val range = PurchaseManager.priceRange(isPremium)
        val currency = PurchaseManager.getCurrency()
        // Splits the second range value over twelve months as a float, so 60 gives 5.0, before
        // formatMonthly turns it into text.
        val monthly = NumberFormatter.formatMonthly(range.second.toFloat() / 12)
        val yearlyPrice = getString(2131886841, currency, "${range.first}$monthly")
        binding.cardYearly.bindYearlyOffer(
            yearlyTitle,
            yearlyPrice,
            free,
            getString(2131886551, "60%"))

        updatePlanSelection()

        val privacyText = getString(2131886172)
        val termsText = getString(2131886555)
        val agreementWithBold = StringFormatter.merge(getString(2131886119, privacyText,termsText),
            getString(2131886650))

        // Create SpannableString with HtmlCompat
        val spannable: SpannableString = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SpannableString(HtmlCompat.fromHtml(agreementWithBold, HtmlCompat.FROM_HTML_MODE_LEGACY))
        } else {
            SpannableString(Html.fromHtml(agreementWithBold))
        }
        // The same privacyText and termsText values formatted into agreementWithBold are passed
        // here, each with its own click action and style action.
        SpanUtils.setClickableSpan(
            spannable,
            privacyText,
            LinkClickAction(this, 2),
            SpanStyleAction(this, 1))

        SpanUtils.setClickableSpan(
            spannable,
            termsText,
            PolicyClickAction(this, 1),
            SpanTintAction(this, 2))
        // Set spannable to TextView
        binding.tvPolicy.apply {
            text = spannable
            movementMethod = LinkMovementMethod.getInstance() // Enable click actions
            highlightColor = Color.TRANSPARENT // Remove click highlight
        }

        // Each direct child of llFeatures must be a TextView, or the unchecked cast throws
        // ClassCastException.
        binding.llFeatures.forEach{
            TextViewCompat.setCompoundDrawableTintList(it as TextView, ContextCompat.getColorStateList(this, ThemeUtils.getThemeColorRes()))
        }

        binding.roundView.setBackgroundTintList(ContextCompat.getColorStateList(this, ThemeUtils.getThemeColorRes()))
        binding.tvContinue.setBackgroundTintList(ContextCompat.getColorStateList(this, ThemeUtils.getThemeColorRes()))

        binding.root.post {
            binding.scrollView.fullScroll(View.FOCUS_UP)
        }

        binding.ivClose.setOnClickListener {
            finish()
        }

        binding.tvRestore.setOnClickListener {
            PurchaseManager.restorePurchases(this)
        }

        binding.tvContinue.setOnClickListener {
            // Buys the plan held at click time, so the last card tapped decides what is purchased.
            PurchaseManager.startPurchase(this, selectedPlan)
        }

        binding.cardMonthly.setOnClickListener {
            selectedPlan = resolvePlan()
            updatePlanSelection()
        }

        binding.cardYearly.setOnClickListener {
            selectedPlan = Plan.Yearly
            updatePlanSelection()
        }
    }


    private fun resolvePlan(): Plan {
        return if (isPremium) Plan.Premium else Plan.Monthly
    }

    /**
     * Each card is selected exactly when selectedPlan equals its plan; both cards are refreshed
     * together on every call.
     */
    private fun updatePlanSelection() {
        binding.cardMonthly.isSelected = selectedPlan == resolvePlan()
        binding.cardYearly.isSelected =  selectedPlan == Plan.Yearly
    }

    companion object
}
