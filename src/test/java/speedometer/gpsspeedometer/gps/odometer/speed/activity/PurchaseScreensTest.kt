/*
 * Drives each purchase screen under Robolectric with the real Billing library, which finds no
 * store, and checks default prices, the selected plan, the "billing unavailable" answer logged
 * under the BillingHelper tag and the toasts shown. Screens are built through open, which sets up
 * the app behind the gate and lets a guard stop setup while keeping the activity object. idle then
 * runs the main looper eleven seconds ahead so that delayed billing callbacks and dialogs finish.
 * Purchases and product details live in static collections on BillingHelper and SkuDetailStore, so
 * setPaid and putProductDetails seed them and clearPurchases empties them after each test.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import app.billing.BillingHelper
import com.android.billingclient.api.Purchase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import speedometer.gpsspeedometer.gps.odometer.speed.BehindGate
import speedometer.gpsspeedometer.gps.odometer.speed.ExitGuard
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.activity.iap.IapLifeTimeActivity
import java.time.Duration

/** The purchase screens against the real Billing library, which finds no store here. */
@RunWith(RobolectricTestRunner::class)
class PurchaseScreensTest {

    /**
     * Runs after every test because the purchase list and the product detail maps are static and
     * outlive each test instance.
     */
    @After
    fun clearPurchases() {
        knownPurchases().clear()
        for (owner in listOf(BillingHelper::class.java, sku.SkuDetailStore::class.java)) {
            // Takes the first declared field named productDetails or entries on each owner and
            // clears it through a static read (get(null)). A class with neither field makes first
            // throw NoSuchElementException.
            val field = owner.declaredFields.first { it.name == "productDetails" || it.name == "entries" }
            field.isAccessible = true
            (field.get(null) as MutableMap<*, *>).clear()
        }
    }

    /** Product details as Play would send them: a subscription with a free first phase, then price. */
    private fun detailsWithTrial(productId: String, price: String, micros: Long): com.android.billingclient.api.ProductDetails {
        // JSON in the shape ProductDetails parses: a first phase priced at zero micros for one
        // cycle, then a monthly phase at the given price. For example, "$5.99" with 5_990_000
        // gives 5.99 expressed in micros.
        val json = """{"productId":"$productId","type":"subs","title":"t","name":"n","description":"d",
            "subscriptionOfferDetails":[{"basePlanId":"base","offerId":"trial","offerIdToken":"token-$productId",
            "offerTags":["first-month-discount"],"pricingPhases":[
            {"billingPeriod":"P3D","priceCurrencyCode":"USD","formattedPrice":"Free","priceAmountMicros":0,"recurrenceMode":2,"billingCycleCount":1},
            {"billingPeriod":"P1M","priceCurrencyCode":"USD","formattedPrice":"$price","priceAmountMicros":$micros,"recurrenceMode":1,"billingCycleCount":0}]}]}"""
        // Reflection reaches the String constructor and makes it accessible, so details can be
        // built from JSON without any store connection.
        return com.android.billingclient.api.ProductDetails::class.java.getDeclaredConstructor(String::class.java)
            .apply { isAccessible = true }.newInstance(json)
    }

    /** Builds the screen behind the guards; a guard in its setup ends it, the screen object stays. */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T {
        BehindGate.app()
        val controller: ActivityController<T> =
            if (intent == null) Robolectric.buildActivity(type) else Robolectric.buildActivity(type, intent)
        // The result of ExitGuard.stops is ignored here. A screen whose setup completes and one
        // stopped by a guard both return the built activity.
        ExitGuard.stops { controller.setup() }
        idle()
        return controller.get()
    }

    /**
     * Advancing the looper clock by eleven seconds runs posted and delayed tasks up to that point.
     * Billing failures, toasts and dismissed dialogs are therefore settled before the assertions
     * run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))

    /**
     * Collects the text of every TextView under a view, depth first in child order, so card
     * contents can be checked without knowing their ids. Leaf views that are not TextViews add
     * nothing.
     */
    private fun texts(view: View): List<String> =
        if (view is TextView) listOf(view.text.toString())
        else if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else emptyList()

    /**
     * Prefers the text of the latest plain toast. When that text is null or empty, it falls back
     * to the first non-empty text inside the toast's view, and returns null if neither exists.
     */
    private fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()?.takeIf { it.isNotEmpty() }
        ?: ShadowToast.getLatestToast()?.view?.let { texts(it).firstOrNull { t -> t.isNotEmpty() } }

    /**
     * The store's answer is read back from the log lines tagged BillingHelper, joined one per
     * line. Passing it as the assertion message prints everything logged when a check fails.
     */
    private fun storeAnswer(): String = ShadowLog.getLogsForTag("BillingHelper").joinToString("\n") { it.msg }

    @Test
    fun subscriptionScreenShowsDefaultPlansAndContinueWithoutAStoreShowsTheBillingError() {
        val screen = open(IapActivity::class.java, Intent().putExtra("from", 1))
        val monthly = texts(screen.binding.monthlyCard)
        val yearly = texts(screen.binding.yearlyCard)
        assertTrue(monthly.toString(), monthly.contains(screen.getString(R.string.text_monthly_plan)))
        assertTrue(monthly.toString(), monthly.any { it.contains("$6.49") })
        assertTrue(yearly.toString(), yearly.any { it.contains("$28.99") })
        // No store: no trial, so the monthly card stands for the discount product.
        assertEquals("monthly_premium_with_discount", screen.selectedSku)
        assertTrue(screen.binding.monthlyCard.isSelected)

        screen.binding.tvContinue.performClick()
        idle()
        assertTrue(storeAnswer(), storeAnswer().contains("billing unavailable"))
        assertEquals(screen.getString(R.string.billing5_error), lastToast())
        assertFalse(screen.isFinishing)
        assertFalse(BillingHelper.hasAnyPurchase())

        // The purchase step's own stop (no product details) tells the user the same way.
        ShadowToast.reset()
        // Calls the purchase step directly with a product that has no loaded details, so it stops
        // before billing. Resetting ShadowToast just before means lastToast sees only this step's
        // toast.
        app.coroutines3.PurchaseStarter(screen, "monthly-discount").invoke(true)
        idle()
        assertEquals(screen.getString(R.string.billing5_error), lastToast())
        assertFalse(screen.isFinishing)

        // Restore (RestorePurchasesCoroutine) finds nothing bought.
        screen.binding.tvRestore.performClick()
        idle()
        assertEquals(screen.getString(R.string.restore_bill_no_purchase), lastToast())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aTrialOnBothPlansPicksTheTrialMonthlySku() {
        BehindGate.app()
        // Details are seeded before open so the screen sees a trial on both products. With the
        // monthly trial present, it selects the plain monthly product rather than the discount
        // product chosen when there is no store.
        BillingHelper.putProductDetails(listOf(
            detailsWithTrial("speedometer.monthly.premium", "$5.99", 5_990_000),
            detailsWithTrial("speedometer.yearly.premium", "$29.99", 29_990_000)))
        val screen = open(IapActivity::class.java)
        assertTrue(screen.freeTrialAvailable)
        assertEquals("speedometer.monthly.premium", screen.selectedSku)
        assertTrue(screen.binding.monthlyCard.isSelected)
        // The yearly card shows the seeded $29.99 instead of the $28.99 default.
        assertTrue(texts(screen.binding.yearlyCard).toString(), texts(screen.binding.yearlyCard).any { it.contains("$29.99") })
    }

    @Test
    fun purchaseScreenRestoreWithNothingBoughtSaysSo() {
        val screen = open(speedometer.gpsspeedometer.gps.odometer.speed.activity.iap.IapActivity::class.java)
        // The binding is built over the screen's root view so its cards and texts can be reached
        // as fields.
        val binding = speedometer.gpsspeedometer.gps.odometer.speed.databinding.ActivityIapBinding
            .bind(app.util.Analytics.findRootView(screen))
        // No store: the yearly default (28.99) spread over twelve months, the monthly default price.
        assertTrue(texts(binding.cardYearly).toString(), texts(binding.cardYearly).any { it.contains("$2.4") })
        assertTrue(texts(binding.cardMonthly).toString(), texts(binding.cardMonthly).any { it.contains("$6.49") })
        // The policy text is a Spanned whose ClickableSpans are read back as the substrings they
        // cover, in the order getSpans returns them. The test expects privacy first, then terms.
        val agreement = binding.tvPolicy.text as android.text.Spanned
        val links = agreement.getSpans(0, agreement.length, android.text.style.ClickableSpan::class.java)
            .map { agreement.subSequence(agreement.getSpanStart(it), agreement.getSpanEnd(it)).toString() }
        assertEquals(listOf(screen.getString(R.string.privacy_text), screen.getString(R.string.terms_text)), links)
        binding.tvContinue.performClick()
        idle()
        assertTrue(storeAnswer(), storeAnswer().contains("billing unavailable"))

        binding.tvRestore.performClick()
        idle()
        assertEquals(screen.getString(R.string.restore_bill_no_purchase), lastToast())
        assertFalse(screen.isFinishing)
        // The progress dialog covered the store's answer and is gone.
        assertFalse((org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.ProgressDialog).isShowing)
    }

    @Test
    fun lifetimeScreenSelectsTheLifetimePlanAndFindsNoStore() {
        val screen = open(IapLifeTimeActivity::class.java)
        val binding = speedometer.gpsspeedometer.gps.odometer.speed.databinding.ActivityLifeTimeIapBinding
            .bind(app.util.Analytics.findRootView(screen))
        assertTrue(texts(binding.cardYearly).toString(), texts(binding.cardYearly).any { it.contains("$2.4") })
        binding.cardLifetime.performClick()
        assertTrue(binding.cardLifetime.isSelected)
        binding.tvContinue.performClick()
        idle()
        assertTrue(storeAnswer(), storeAnswer().contains("billing unavailable"))

        // Restore (RestorePurchasesCoroutine) finds the purchase Play reported: it is stored and the screen closes.
        setPaid("speedometer.lifetime.premium")
        // The lifetime purchase is seeded after the screen opened, so only restore can pick it up.
        // A successful restore shows restore_bill_result, leaves isNewUserPref true and finishes
        // the screen.
        binding.tvRestore.performClick()
        idle()
        assertEquals(screen.getString(R.string.restore_bill_result), lastToast())
        assertTrue(app.datastore2.AppPreferences.isNewUserPref.value)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun yearlyTestPaywallsShowTheDefaultPriceAndContinueFindsNoStore() {
        // Each paywall goes through open separately, so each one gets its own app setup and idle
        // period.
        val guide = open(speedometer.gpsspeedometer.gps.odometer.speed.activity.iap.IapTestPayYearGuideActivity::class.java)
        val estimate = guide.findViewById<TextView>(R.id.tv_estimated).text.toString()
        assertTrue(estimate, estimate.contains("$28.99"))
        guide.findViewById<View>(R.id.tv_continue).performClick()
        idle()
        assertTrue(storeAnswer(), storeAnswer().contains("billing unavailable"))

        val splash = open(speedometer.gpsspeedometer.gps.odometer.speed.activity.iap.IapTestPayYearSplashActivity::class.java)
        // With nothing paid, the badge stays hidden and the button reads select_text. The next
        // test pays first and expects both to flip.
        assertEquals(View.GONE, splash.findViewById<View>(R.id.tv_badge).visibility)
        assertEquals(splash.getString(R.string.select_text), splash.findViewById<TextView>(R.id.tv_continue).text.toString())
    }

    @Test
    fun yearlySplashPaywallShowsPremiumOncePaid() {
        BehindGate.app()
        // The purchase is added before open, so the splash can read it during setup.
        setPaid("speedometer.yearly.premium")
        val splash = open(speedometer.gpsspeedometer.gps.odometer.speed.activity.iap.IapTestPayYearSplashActivity::class.java)
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.tv_badge).visibility)
        assertEquals(splash.getString(R.string.active_btn_text), splash.findViewById<TextView>(R.id.tv_continue).text.toString())
    }

    @Test
    fun lifetimeDiscountPaywallShowsBothDefaultPrices() {
        val screen = open(speedometer.gpsspeedometer.gps.odometer.speed.activity.iap.IapTest3LifeTimeDiscountActivity::class.java)
        // Both prices come from defaults because no store answered.
        assertEquals("$19.99", screen.findViewById<TextView>(R.id.tv_price_lifetime_discount).text.toString())
        assertEquals("$39.99", screen.findViewById<TextView>(R.id.tv_price_lifetime_discount_origin).text.toString())
        screen.findViewById<View>(R.id.tv_continue).performClick()
        idle()
        assertTrue(storeAnswer(), storeAnswer().contains("billing unavailable"))
    }

    @Test
    fun purchaseStarterWithTheDebugSwitchSkipsBillingAndClosesTheScreen() {
        val screen = open(IapActivity::class.java)
        // The debug preference is written through its delegate, using the owning object and
        // property. The finally block resets it and debugSubscribed so later tests in the same
        // process see normal billing.
        app.datastore2.DebugSettings.iapDebugPref.setValue(app.datastore2.DebugSettings, app.datastore2.DebugSettings::iapDebug, true)
        try {
            // With the switch on, invoke(true) sets debugSubscribed and finishes the screen; the
            // assertions below check both.
            app.coroutines3.PurchaseStarter(screen, "monthly-discount").invoke(true)
            assertTrue(app.datastore2.DebugSettings.debugSubscribed)
            assertTrue(screen.isFinishing)
        } finally {
            app.datastore2.DebugSettings.iapDebugPref.setValue(app.datastore2.DebugSettings, app.datastore2.DebugSettings::iapDebug, false)
            app.datastore2.DebugSettings.debugSubscribed = false
        }
    }

    @Test
    fun policyPageLoadsItsUrl() {
        val url = "https://speedapp.example/terms.html?lang=en_US"
        val screen = open(MyPolicyActivity::class.java, Intent().putExtra("url", url).putExtra("title", "Terms"))
        val web = screen.findViewById<WebView>(R.id.webview)
        // The WebView shadow records the last loaded url, which must match the extra exactly,
        // query included.
        assertEquals(url, shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun termsLinkOpensThePolicyPageWithTheLanguageQuery() {
        BehindGate.app()
        val context = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.content.Context>()
        // openTerms starts the policy page from the application context, so the started intent is
        // read from the application's shadow.
        policy.PurchaseDetails.openTerms(context, "Terms", 0)
        val started = shadowOf(BehindGate.app()).nextStartedActivity
        assertEquals(MyPolicyActivity::class.java.name, started.component!!.className)
        assertTrue(started.getStringExtra("url")!!.startsWith("https://speedapp.example/terms.html?lang="))
    }

    @Test
    fun paidPurchaseSetInTheTestIsSeenByEveryReader() {
        BehindGate.app()
        assertFalse(BillingHelper.hasAnyPurchase())
        setPaid("speedometer.yearly.premium")
        // Four separate readers are each expected to report the single seeded yearly purchase.
        assertTrue(BillingHelper.isSubscribed())
        assertTrue(billing.PurchaseManager.isPurchased("speedometer.yearly.premium"))
        assertTrue(app.billing.BillingManager.isPremium("speedometer.yearly.premium"))
        assertTrue(app.location2.IAPRepositoryImp().checkHasProLiveData())
    }

    /**
     * knownPurchases reaches BillingHelper's static purchases field by reflection; the unchecked
     * cast takes its elements to be Purchase objects.
     */
    companion object {
        /** The purchases Play reported, as BillingHelper keeps them (test code alone writes here). */
        @Suppress("UNCHECKED_CAST")
        fun knownPurchases(): MutableList<Purchase> =
            BillingHelper::class.java.getDeclaredField("purchases").apply { isAccessible = true }
                .get(null) as MutableList<Purchase>

        /** Sets productId paid, as a purchase update from Play would: only tests do this. */
        fun setPaid(productId: String) {
            // The purchase token includes the productId, so setPaid calls for different products
            // add distinct purchases.
            val json = """{"orderId":"test-order","productId":"$productId","purchaseTime":1,"purchaseState":0,"purchaseToken":"test-token-$productId"}"""
            knownPurchases().add(Purchase(json, "test-signature"))
        }
    }
}
