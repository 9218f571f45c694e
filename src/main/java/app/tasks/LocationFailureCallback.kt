package app.tasks

import android.location.Location
import app.core.ApplicationHolder
import app.core.LogUtils
import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * The fused last-location request failed: the waiting caller gets null, so it falls back to the
 * platform providers.
 */
class LocationFailureCallback(private val continuation: CancellableContinuation<Location?>) : OnFailureListener {
    override fun onFailure(e: Exception) {
        ApplicationHolder.application?.let {
            LogUtils.log(it, "MapLocationManagerAuto fail requestGoogleCurrentLocation $e", 12)
        }
        if (continuation.isActive) {
            continuation.resume(null)
        }
    }
}
