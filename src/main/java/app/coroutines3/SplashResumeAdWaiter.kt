package app.coroutines3

import androidx.lifecycle.withResumed
import speedometer.gpsspeedometer.gps.odometer.speed.activity.SplashActivity

class SplashResumeAdWaiter(private val activity: SplashActivity) {
    /**
     * The withResumed block is not suspending and runs on the main thread, so both branches must
     * return without suspending.
     */
    suspend fun run() {
        val activity = activity
        // Runs at once when already resumed, otherwise waits for the RESUMED state
        activity.lifecycle.withResumed {
            if (activity.specialPhone) {
                activity.specialPhoneToNextPage()
            } else {
                activity.showAdThenNavigate()
            }
        }
    }
}
