/*
 * Joins the points gathered while paused into one path, starting at the manager's resume point
 * when set, and hands it to addPolylineList on the main thread.
 */
package speed.alert

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OnResumeCoroutine(
    private val points: ArrayList<LatLng>,
    private val manager: MapOperateManager,
    private val shouldAnimate: Boolean,
    private val shouldRefresh: Boolean,
) {
    suspend fun run() {
        val merged = ArrayList(points)

        manager.resumePoint?.let {
            merged.add(0, it)
        }

        // Cleared so the same point is not put in front twice.
        manager.resumePoint = null

        val input = arrayListOf(merged)

        withContext(Dispatchers.Main) {
            manager.addPolylineList(input, shouldAnimate, shouldRefresh)
        }
    }
}
