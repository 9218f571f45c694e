/*
 * Shows a lifetime-discount purchase screen: it fills in the discounted and struck-through
 * original prices, builds policy text whose terms and privacy phrases become clickable spans, and
 * wires the close, restore and continue buttons. It then either shows a confirm dialog or starts a
 * countdown coroutine, depending on whether a discount start time has been stored. The caller tag
 * passed to start() is read back in initView and decides whether the back button opens
 * MainActivity.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity.iap

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import androidx.appcompat.property.viewBinding
import androidx.lifecycle.lifecycleScope
import billing.IapManager
import billing.IapProduct
import callbacks.DialogResultCallback
import common.SecondLinkAction
import common.SecondLinkCallback
import actions.FirstLinkAction
import actions.FirstLinkCallback
import discount.DiscountFuseSaver
import iap.BaseActivity
import iap.ContinueClickListener
import iap.DiscountCountdownTask
import iap.IapDownloadConfirmDialog
import iap.RestoreClickListener
import kotlinx.coroutines.launch
import listeners.CloseClickListener
import app.datastore2.AppPreferences
import spans.replaceSpan
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity
import speedometer.gpsspeedometer.gps.odometer.speed.databinding.ActivityTest3IapLifeDicountBinding
import tasks.RootPostTask

class IapTest3LifeTimeDiscountActivity : BaseActivity() {

    companion object {
        /**
         * The "from" extra set here is the only input initView reads from the intent; passing
         * "afterguide" makes the back button open MainActivity before closing.
         */
        fun start(from: String, activity: Activity) {
            val intent = Intent(activity, IapTest3LifeTimeDiscountActivity::class.java)
            intent.putExtra("from", from)
            activity.startActivity(intent)
        }
    }

    val binding by viewBinding(ActivityTest3IapLifeDicountBinding::bind)
    val product = IapProduct.LifetimeDiscount

    override fun getLayoutResId(): Int {
        return R.layout.activity_test3_iap_life_dicount
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra becomes "main", so back then just closes the screen.
        from = intent.getStringExtra("from") ?: "main"

        // Each price is looked up by product id, with a literal display string as the second
        // argument.
        binding.tvPriceLifetimeDiscount.text = IapManager.getPrice("speedometer.lifetime.discount", "\$19.99")
        val originPrice = binding.tvPriceLifetimeDiscountOrigin
        originPrice.text = IapManager.getPrice("speedometer.lifetime", "\$39.99")
        // OR-ing the flag adds the strike-through while keeping any paint flags already set.
        originPrice.paintFlags = originPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        binding.clLifetimeDiscount.isSelected = true
        binding.tvGiftTitle.text = getString(R.string.test3_life_time_discount_gift_tv, "50%")
        binding.root.post(RootPostTask(this, 8))
        val termsText = getString(R.string.terms_of_use)
        val privacyText = getString(R.string.privacy_policy)
        // The terms and privacy strings are formatted into the HTML and then searched for again by
        // replaceSpan, so both steps must use these same values for the links to attach.
        val policyHtml = getString(R.string.test3_life_time_discount_tv, termsText, privacyText) +
            getString(R.string.test3_life_time_discount_tv_suffix)
        // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists only from API 24 (N), so
        // older devices use the deprecated one-argument form.
        val policyText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(policyHtml, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(policyHtml)
        }
        // Wrapping the parsed text in a SpannableString lets replaceSpan add spans to it.
        val policySpan = SpannableString(policyText)
        policySpan.replaceSpan(termsText, FirstLinkAction(this, 1), FirstLinkCallback(this, 3))
        policySpan.replaceSpan(privacyText, SecondLinkAction(this, 3), SecondLinkCallback(this, 1))
        val policyView = binding.tvPolicy
        policyView.text = policySpan
        // Clickable spans receive taps only with LinkMovementMethod, and the transparent highlight
        // stops the tapped link from being tinted.
        policyView.movementMethod = LinkMovementMethod.getInstance()
        policyView.highlightColor = Color.TRANSPARENT

        binding.vBack.setOnClickListener(CloseClickListener(this, 1))
        binding.tvRestore.setOnClickListener(RestoreClickListener(this, 1))
        binding.tvContinue.setOnClickListener(ContinueClickListener(this, 0))

        // -1 means no stored time yet, so the confirm dialog comes first
        if (AppPreferences.discountStartTime == -1L) {
            IapDownloadConfirmDialog(this, DialogResultCallback(this, 1)).show()
        } else {
            // With a start time already stored, condition(false) runs before the countdown
            // coroutine launches in lifecycleScope, which is cancelled when the activity is
            // destroyed.
            DiscountFuseSaver.condition(false)
            lifecycleScope.launch(block = DiscountCountdownTask(this, null))
        }
    }

    override fun onBackPressed() {
        // Only the "afterguide" entry point opens MainActivity with def_page -1; super still runs
        // afterwards and closes this screen.
        if (from == "afterguide") {
            startActivity(Intent(this, MainActivity::class.java).putExtra("def_page", -1))
        }
        super.onBackPressed()
    }
}
