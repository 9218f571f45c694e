/*
 * Supplies the onboarding guide's pages and layout to GuideBaseActivity, which does the paging,
 * analytics and completion.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity.guide

import android.content.Context
import android.content.Intent
import app.dashboard.BaseFragment
import speedometer.gpsspeedometer.gps.odometer.speed.R

open class GuideActivity : GuideBaseActivity() {
    /**
     * Lazy, so the step list is built once and every getSteps call returns the same fragment
     * instances, which the adapter's hash-based item ids rely on.
     */
    private val stepFragments: List<BaseFragment> by lazy { GuideSteps.forGuide(this) }

    final override fun getSteps(): List<BaseFragment> {
        return stepFragments
    }

    final override fun getLayoutId(): Int {
        return R.layout.activity_guide
    }

    companion object {
        /** Opens the onboarding guide; from names the screen that opened it (extra "from"). */
        @JvmStatic
        fun startFrom(context: Context, from: String) {
            context.startActivity(Intent(context, GuideActivity::class.java).putExtra("from", from))
        }
    }
}
