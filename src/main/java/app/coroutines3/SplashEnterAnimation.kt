/*
 * Starts the splash entrance: over 1300 ms the top view moves to translationY +20 dp and the
 * bottom view to -20 dp, while both animate alpha to 1.
 */
package app.coroutines3

import app.coroutines2.CoroutineBridge
import speedometer.gpsspeedometer.gps.odometer.speed.activity.SplashActivity

/** SplashActivity 中处理动画 */
class SplashEnterAnimation(private val activity: SplashActivity) {
    fun run() {
        activity.binding12.topView.animate().translationY(CoroutineBridge.dpToPx(20)).setDuration(1300).start()
        activity.binding12.topView.animate().alpha(1F).setDuration(1300).start()
        activity.binding12.bottomView.animate().alpha(1F).setDuration(1300).start()
        activity.binding12.bottomView.animate().translationY(CoroutineBridge.dpToPx(-20)).setDuration(1300).start();
    }
}
