/*
 * When the watched dialog is dismissed, shows the splash ad on the main activity if it has
 * finished loading; otherwise nothing happens.
 */
package app.coroutines3

import android.content.DialogInterface
import app.ads3.SplashAd
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

class MainDismissListener(
    private val activity: MainActivity
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        if (SplashAd.instance.isLoaded) {
            SplashAd.instance.show(activity.activity)
        }
    }
}
