package speedometer.gpsspeedometer.gps.odometer.speed.activity.guide

import app.dashboard.BaseFragment
import speedometer.gpsspeedometer.gps.odometer.speed.R

open class GuideActivity : GuideBaseActivity() {
    /**
     * Built once, so getSteps() returns the same fragment instances each time, which the adapter's
     * hash-code item ids rely on.
     */
    private val stepFragments: List<BaseFragment> by lazy { GuideSteps.forGuide(this) }

    final override fun getSteps(): List<BaseFragment> {
        return stepFragments
    }

    final override fun getLayoutId(): Int {
        return R.layout.activity_guide
    }
}
