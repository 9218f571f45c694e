/*
 * Appends a position to the route line held in MapOperateManager, skipping a repeat of the last
 * point. The manager's lineOptions collects adjusted points, currentLine is the drawn polyline and
 * finishedLines keeps full segments. Once a segment passes maxPoints it is closed, and the next
 * segment starts from its last two points so the route stays joined.
 */
package speed.alert

import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.RoundCap

internal fun addPolylineCoroutine(
    manager: MapOperateManager,
    position: LatLng,
    smooth: Boolean,
) {
    val latLng = manager.adjustLatLng(position)
    // With an empty buffer, a pending lastPoint becomes the first point but prevPosition stays
    // null, so the new point is always added; lastPoint is cleared either way.
    var prevPosition = manager.lineOptions.points.let {
        if (it.size > 0) it[it.size - 1]
        else manager.lastPoint?.let { last ->
            manager.lineOptions.add(manager.adjustLatLng(last))
            null
        }
    }.also { manager.lastPoint = null }

    if (prevPosition?.latitude != latLng.latitude || prevPosition?.longitude != latLng.longitude){
        manager.apply {
            lastPosition = position
            lineOptions.add(latLng)
            val ghost = currentLine
            if (ghost == null) {
                lineOptions.visible(shouldDisplay(smooth))
                currentLine = manager.googleMap?.addPolyline(lineOptions)
                // 设置线段样式
                currentLine?.jointType = JointType.ROUND
                currentLine?.startCap = RoundCap()
                currentLine?.endCap = RoundCap()
            } else {
                val points = lineOptions.points
                currentLine?.points = points
            }

            // 点数过多时结束当前线段，并以最后两个点开始新线段
            currentLine?.apply {
                val linePoints = points
                // Example: with maxPoints 500, the 501st point closes this line and the next line
                // starts from points 500 and 501.
                if (linePoints.size > manager.maxPoints) {
                    finishedLines.add(this)
                    lineOptions.points.clear()
                    lineOptions.add(linePoints[linePoints.size - 2])
                    lineOptions.add(linePoints[linePoints.size - 1])
                    currentLine = null
                }
            }
            applyLineStyle(smooth)
        }
    }


}
