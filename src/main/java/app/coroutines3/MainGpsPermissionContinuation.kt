package app.coroutines3

import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

class MainGpsPermissionContinuation(val activity: MainActivity) {
    /**
     * Suspends until checkPermissions(false) completes and returns its result.
     */
    suspend fun run() = activity.checkPermissions(false)
}
