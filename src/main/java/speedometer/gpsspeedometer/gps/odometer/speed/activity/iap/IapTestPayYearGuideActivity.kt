/*
 * Shows the onboarding paywall for the yearly subscription. It stores the time the guide was
 * shown, fills the title and sample speed view with fixed values, and picks the button and
 * estimate text based on whether the yearly product has a free trial. It then attaches six click
 * listeners. Back runs the guide exit step before the default back handling.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity.iap

import android.os.Bundle
import androidx.appcompat.property.viewBinding
import billing.IapManager
import iap.BaseActivity
import iap.GuideCloseClickListener
import iap.GuideContinueClickListener
import iap.GuidePolicyClickListener
import listeners.GuideRestoreClickListener
import navigation.GuideNavigator
import app.datastore2.AppPreferences
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.databinding.ActivityTest23GuideIapBinding
import tasks.GuidePrivacyClickListener
import tasks.GuideTermsClickListener

class IapTestPayYearGuideActivity : BaseActivity() {

    companion object

    private val binding by viewBinding(ActivityTest23GuideIapBinding::bind)

    override fun getLayoutResId(): Int {
        return R.layout.activity_test23_guide_iap
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The timestamp is stored in epoch milliseconds as soon as the view is set up.
        AppPreferences.guideShowTime = System.currentTimeMillis()
        // The tag is always "guide", whatever intent started the screen.
        from = "guide"

        binding.guideLargeTitle.text = resources.getString(
            R.string.guide_large_title_tv,
            resources.getString(R.string.app_name)
        )
        binding.guideLargeTitleCellTv.text =
            resources.getString(R.string.guide_large_title_cell_tv, "37/45")
        binding.view.setSpeed(85f)

        // With a free trial, the estimate line is formatted with "3" and the yearly price; without
        // one, it uses the yearly price alone.
        if (IapManager.hasFreeTrial("speedometer.yearly.premium")) {
            binding.tvContinue.text = getString(R.string.guide_continue_btn_text)
            binding.tvEstimated.text = getString(R.string.guide_continue_3month_iap_tv, "3", IapManager.getYearlyPrice())
        } else {
            binding.tvContinue.text = getString(R.string.guide_continue_iap_tv)
            binding.tvEstimated.text = getString(R.string.guide_continue_iap_btn_text, IapManager.getYearlyPrice())
        }

        binding.vBack.setOnClickListener(GuideCloseClickListener(this, 1))
        binding.tvPrivacy.setOnClickListener(GuidePrivacyClickListener(this, 2))
        binding.tvContinue.setOnClickListener(GuideContinueClickListener(this, 0))
        binding.tvPolicy.setOnClickListener(GuidePolicyClickListener(this, 0))
        binding.tvTerms.setOnClickListener(GuideTermsClickListener(this, 1))
        binding.tvRestore.setOnClickListener(GuideRestoreClickListener(this, 2))
    }

    override fun onBackPressed() {
        // exitGuide runs before super.onBackPressed, which then closes this activity.
        GuideNavigator.exitGuide(this)
        super.onBackPressed()
    }
}
