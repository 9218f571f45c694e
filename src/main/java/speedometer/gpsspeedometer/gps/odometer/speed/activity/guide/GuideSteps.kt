package speedometer.gpsspeedometer.gps.odometer.speed.activity.guide

import android.content.Context
import app.ads3.AdGate
import app.coroutines3.FullNativeAdFragment
import app.dashboard.BaseFragment
import app.guide.Guide1Fragment
import app.guide.Guide2Fragment
import app.guide.Guide3Fragment2
import app.location2.AppInitSupplier
import flutter.FlutterFlag

/**
 * The pages of the two onboarding pagers. With the fullscreen native page the guide has four
 * steps and that page is index 2; without it, three steps and the start page is the last.
 */
object GuideSteps {

    /**
     * The fullscreen native page is offered when the native screens drive the guide (no Flutter)
     * and ads are allowed: the same condition under which GuideBaseActivity loads its card.
     */
    @JvmStatic
    fun hasFullNativePage(context: Context): Boolean =
        !FlutterFlag.isFlutterEnabled() && AdGate.isAdAllowed(context)

    /** Pages of GuideActivity: gauge sample, trip sample, [fullscreen native], start page. */
    @JvmStatic
    fun forGuide(context: Context): List<BaseFragment> {
        val steps = mutableListOf<BaseFragment>(Guide1Fragment(), Guide2Fragment())
        if (hasFullNativePage(context)) {
            steps.add(FullNativeAdFragment())
        }
        steps.add(Guide3Fragment2())
        return steps
    }

    /**
     * Pages of GuideActivityNew, as AppInitSupplier builds them: gauge sample, new trip sample,
     * [fullscreen native unless the guide is fullscreen], new start page.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun forGuideNew(activity: GuideActivityNew): List<BaseFragment> =
        AppInitSupplier(activity, 3).invoke() as List<BaseFragment>
}
