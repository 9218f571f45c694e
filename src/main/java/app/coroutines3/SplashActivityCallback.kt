/*
 * Splash-screen ad listener that moves to the next page once the ad closes.
 */
package app.coroutines3

import app.ads.AdEventListener
import speedometer.gpsspeedometer.gps.odometer.speed.activity.SplashActivity

class SplashActivityCallback(private val activity: SplashActivity) : AdEventListener() {
    override fun onAdClosed() {
        activity.goToNextPage()
    }
}
