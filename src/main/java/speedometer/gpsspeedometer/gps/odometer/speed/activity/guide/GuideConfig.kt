package speedometer.gpsspeedometer.gps.odometer.speed.activity.guide

import android.content.Context
import app.ads3.AdGate

/**
 * Display settings of the guide's native ad area.
 */
object GuideConfig {

    /**
     * Whether the ad area uses the fullscreen (edge-to-edge, alternate layout) style. This build
     * carries no switch for it, like the language screen's same style (BaseGuideLanguageActivity),
     * so the card style is used.
     */
    @JvmStatic
    fun isFullscreen(context: Context): Boolean = false

    /**
     * Whether the guide's ad area is shown without an ad card: in the fullscreen style, or when ads
     * are not allowed now (purchase, expiry, build age). Same rule as ActionFunction's guide branch.
     */
    @JvmStatic
    fun isNoAds(context: Context): Boolean = isFullscreen(context) || !AdGate.isAdAllowed(context)
}
