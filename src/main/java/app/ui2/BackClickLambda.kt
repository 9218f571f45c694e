/*
 * Picks one of two actions by kind, ignores p1 and returns Unit. Kind 0 forwards a GPS click to
 * the location view's listener when one is set. Any other kind logs a back event, shows an
 * interstitial on the history details activity, then finishes it.
 */
package app.ui2

import android.view.KeyEvent
import app.iap.InterstitialAdManager
import app.util.Analytics
import speedometer.gpsspeedometer.gps.odometer.speed.activity.HistoryDetailsActivity
import speedometer.gpsspeedometer.gps.odometer.speed.view.PermissionLocationView

class BackClickLambda(
    private val target: KeyEvent.Callback,
    private val kind: Int
) : (Any) -> Any {

    override operator fun invoke(p1: Any): Any {
        when (kind) {
            0 -> {
                (target as PermissionLocationView).onLocationClickListener?.onGpsClick()
                return Unit
            }
            else -> {
                val activity = target as HistoryDetailsActivity
                val from = activity.fromSource
                // Only sources 1 and 0 are logged; any other value still shows the ad and
                // finishes.
                if (from == 1) {
                    Analytics.logEvent("main_page", "end_page_back")
                } else if (from == 0) {
                    Analytics.logEvent("main_page", "history_detail_back")
                }
                InterstitialAdManager.showAd(activity)
                activity.finish()
                return Unit
            }
        }
    }
}
