/*
 * Builds a subscription offer screen on BaseIapActivity. It binds the layout's views, then in
 * initView records the current time, asks BillingManager whether the yearly product is owned and
 * fills the badge, price and button text to match. Each tappable view gets one of six click
 * handler classes, built with this activity and an integer, so the actions run outside this class.
 * The benefit icons and the continue button are tinted with the accent colour, and a back press is
 * logged to ExitTracker before the default handling.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity.iap

import app.util.Analytics as ActivityRoots
import clickhandlers.FirstClickHandler
import screenhandlers.FifthClickHandler
import iapbase.BaseIapActivity
import iapbase.SecondClickHandler
import iapbase.SixthClickHandler
import iapbase.ThirdClickHandler
import viewhandlers.FourthClickHandler
import tracking.TimeTracker
import analytics.ExitTracker
import app.billing.BillingManager
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.viewbinding.ViewBindings
import app.theme.ThemeColors
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.databinding.ActivityTest23SplashIapBinding
import speedometer.gpsspeedometer.gps.odometer.speed.view.StatusBarView
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

@SuppressLint("CustomSplashScreen")
class IapTestPayYearSplashActivity() : BaseIapActivity() {
    /**
     * Set once in initView from BillingManager; in this class it only chooses between the two text
     * variants.
     */
    private var premium = false

    // Binds the already inflated content view; id holds the view being looked up for the error message
    private val binding: ActivityTest23SplashIapBinding by androidx.appcompat.property.ActivityViewBindingProperty bind@{ activity: ComponentActivity ->
        val view = ActivityRoots.findRootView(activity)
        // The lookups form a fixed chain, each nested inside the previous success, and id is
        // overwritten just before each lookup. When the chain breaks, id still names the first
        // missing view. For example, if tv_badge is absent, id is R.id.tv_badge when control
        // reaches the throw.
        var id = R.id.fl_container
        val flContainer = ViewBindings.findChildViewById<View>(view, id) as FrameLayout?
        if (flContainer != null) {
            id = R.id.iv_close
            val ivClose = ViewBindings.findChildViewById<View>(view, id) as ImageView?
            if (ivClose != null) {
                id = R.id.tv_benefit_1
                val tvBenefit1 = ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView?
                if (tvBenefit1 != null) {
                    id = R.id.tv_benefit_2
                    val tvBenefit2 = ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView?
                    if (tvBenefit2 != null) {
                        id = R.id.tv_benefit_3
                        val tvBenefit3 = ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView?
                        if (tvBenefit3 != null) {
                            id = R.id.tv_price
                            val tvPrice = ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView?
                            if (tvPrice != null) {
                                id = R.id.tv_badge
                                val tvBadge = ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView?
                                if (tvBadge != null) {
                                    id = R.id.tv_privacy
                                    val tvPrivacy = ViewBindings.findChildViewById<View>(view, id) as TextView?
                                    if (tvPrivacy != null) {
                                        id = R.id.tv_restore
                                        val tvRestore = ViewBindings.findChildViewById<View>(view, id) as TextView?
                                        if (tvRestore != null) {
                                            id = R.id.tv_skip
                                            val tvSkip = ViewBindings.findChildViewById<View>(view, id) as TextView?
                                            if (tvSkip != null) {
                                                id = R.id.ll_links
                                                // ll_links, status_bar_view and tv_title are only
                                                // checked for presence and are not passed to the
                                                // binding, but a missing one still ends in the
                                                // exception.
                                                if ((ViewBindings.findChildViewById<View>(view, id) as LinearLayout?) != null) {
                                                    id = R.id.status_bar_view
                                                    if ((ViewBindings.findChildViewById<View>(view, id) as StatusBarView?) != null) {
                                                        id = R.id.tv_terms
                                                        val tvTerms = ViewBindings.findChildViewById<View>(view, id) as TextView?
                                                        if (tvTerms != null) {
                                                            id = R.id.tv_title
                                                            if ((ViewBindings.findChildViewById<View>(view, id) as AppCompatTextView?) != null) {
                                                                id = R.id.tv_continue
                                                                val tvContinue = ViewBindings.findChildViewById<View>(view, id) as TextView?
                                                                if (tvContinue != null) {
                                                                    // The cast result is unused; it only asserts that
                                                                    // the root is a ConstraintLayout and throws
                                                                    // ClassCastException if it is not.
                                                                    view as ConstraintLayout
                                                                    // The arguments are positional, and several have the
                                                                    // same type, so reordering them would put views in
                                                                    // the wrong fields without a compile error.
                                                                    return@bind ActivityTest23SplashIapBinding(
                                                                        flContainer, ivClose, tvBenefit1, tvBenefit2,
                                                                        tvBenefit3, tvPrice, tvBadge, tvPrivacy,
                                                                        tvRestore, tvSkip, tvTerms, tvContinue
                                                                    )
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the integer id into
        // its readable resource name.
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(id)
            )
        )
    }

    /**
     * The views of this layout must carry every id the binding looks up, or reading binding
     * throws.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_test23_splash_iap
    }

    override fun initView(savedInstanceState: Bundle?) {
        source = "open"
        TimeTracker.instance.save(System.currentTimeMillis())
        // The purchase state is read once here, and nothing in this class reads it again
        // afterward.
        premium = BillingManager.isPremium("speedometer.yearly.premium")
        // Benefit lines two and three use one format string with "2" and "3" as its argument,
        // while tvBenefit1 keeps its layout text.
        binding.tvBenefit2.text = getString(R.string.month_text, "2")
        binding.tvBenefit3.text = getString(R.string.month_text, "3")
        // The owned branch shows the badge, switches to the active-button text and uses the second
        // price string, which takes "3" before the product id. Otherwise the badge is set to GONE,
        // so it takes no layout space, and the plain price string gets only the product id.
        if (premium) {
            binding.tvBadge.visibility = View.VISIBLE
            binding.tvContinue.text = getString(R.string.active_btn_text)
            binding.tvPrice.text = getString(R.string.price_text_version_2, "3", BillingManager.getProductId())
        } else {
            binding.tvBadge.visibility = View.GONE
            binding.tvContinue.text = getString(R.string.select_text)
            binding.tvPrice.text = getString(R.string.price_text, BillingManager.getProductId())
        }

        // Each handler receives this activity and an integer. Handlers that share a number (1 for
        // close and skip, 2 for continue and restore, 3 for terms and privacy) are still different
        // classes.
        binding.ivClose.setOnClickListener(FirstClickHandler(this, 1))
        binding.tvSkip.setOnClickListener(SecondClickHandler(this, 1))

        binding.tvContinue.setOnClickListener(ThirdClickHandler(this, 2))

        binding.tvTerms.setOnClickListener(FourthClickHandler(this, 3))
        binding.tvPrivacy.setOnClickListener(FifthClickHandler(this, 3))

        binding.tvRestore.setOnClickListener(SixthClickHandler(this, 2))

        // The same accent colour is applied to the compound drawables of all three benefit lines
        // and to the continue button's background tint, so changing ThemeColors.accentColor
        // recolours all four together.
        TextViewCompat.setCompoundDrawableTintList(
            binding.tvBenefit1,
            ContextCompat.getColorStateList(
                this,
                ThemeColors.accentColor()
            )
        )

        TextViewCompat.setCompoundDrawableTintList(
            binding.tvBenefit2,
            ContextCompat.getColorStateList(
                this,
                ThemeColors.accentColor()
            )
        )
        TextViewCompat.setCompoundDrawableTintList(
            binding.tvBenefit3,
            ContextCompat.getColorStateList(
                this,
                ThemeColors.accentColor()
            )
        )
        binding.tvContinue.backgroundTintList =
            ContextCompat.getColorStateList(this, ThemeColors.accentColor())
    }

    /**
     * The exit entry is written before super runs the default back handling.
     */
    override fun onBackPressed() {
        ExitTracker.instance.log(javaClass.simpleName)
        super.onBackPressed()
    }

    companion object

}
