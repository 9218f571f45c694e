package app.factory

import app.core.ApplicationHolder
import app.core.LogUtils
import com.google.android.gms.tasks.OnFailureListener

/**
 * The fused location request of a trip failed (no Play services): only logged, since the
 * platform GPS listener registered beside it keeps delivering fixes.
 */
class LocationFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        ApplicationHolder.application?.let {
            LogUtils.log(it, "Norvik requestLocationUpdates fail $e", 12)
        }
    }
}
