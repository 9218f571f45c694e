/*
 * Completes a suspended current-location request: the fix is logged when an application is
 * available, a non-null fix becomes the latest value of lastLocationFlow, and the coroutine
 * resumes with the fix or null.
 */
package app.location

import android.location.Location
import app.core.ApplicationHolder
import app.core.LogUtils
import kotlinx.coroutines.CancellableContinuation

class LocationResumeCallback(val continuation: CancellableContinuation<Location?>, val callback: MapLocationManagerAuto) : (Any?) -> Any? {
    override fun invoke(location: Any?): Any? {
        val result = location as Location?
        val continuation = this.continuation
        val message = "MapLocationManagerAuto succ requestGoogleCurrentLocation end $result"
        val app = ApplicationHolder.application
        if (app != null) {
            LogUtils.log(app, message.toString(), 12)
        }
        // Null skips the flow, so the previous location is kept.
        if (result != null) {
            LocationSessionManager.lastLocationFlow.value = result
        }
        continuation.resumeWith(Result.success(result))
        return Unit
    }
}
