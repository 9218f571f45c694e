package ui

import android.app.Activity
import android.util.Log
import app.util.AppUtils
import errors.BillingError
import speedometer.gpsspeedometer.gps.odometer.speed.R

/** Tells the user that a billing step failed. */
class ErrorReporter private constructor() {

    companion object {
        @JvmField
        val instance = ErrorReporter()

        /** A toast about error on activity (nothing when the screen is gone). */
        @JvmStatic
        fun show(activity: Activity?, error: BillingError) {
            Log.i("ErrorReporter", "billing error ${error.code}: ${error.message}")
            if (activity == null || activity.isFinishing) return
            activity.runOnUiThread { AppUtils.showToastSafely(R.string.billing5_error) }
        }
    }
}
