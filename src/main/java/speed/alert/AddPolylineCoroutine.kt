package speed.alert

import android.os.RemoteException
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.maps.model.LatLng

/**
 * Appends one point to the buffered line and skips it when it equals the previous point after
 * adjustment.
 */
internal fun addPolylineCoroutine(
    manager: MapOperateManager,
    position: LatLng,
    smooth: Boolean,
) {
    val latLng = manager.adjustLatLng(position)
    // The previous point is the last buffered one. If the buffer is empty, a saved lastPoint seeds
    // it and the result is null, so the new point is always added. lastPoint is cleared either
    // way.
    var prevPosition = manager.bufferOptions.o.let {
        if (it.size > 0) it[it.size - 1] as LatLng
        else manager.lastPoint?.let { last ->
            manager.bufferOptions.r(manager.adjustLatLng(last))
            null
        }
    }.also { manager.lastPoint = null }

    if (prevPosition?.latitude != latLng.latitude || prevPosition?.longitude != latLng.longitude){
        manager.apply {
            // Keeps the raw position, not the adjusted one.
            lastPosition = position
            bufferOptions.r(latLng)
            val ghost = pendingLine
            // The first point creates the line from the buffer. Later points replace its whole
            // point list.
            if (ghost == null) {
                bufferOptions.s = shouldDisplay(smooth)
                pendingLine = manager.googleMap?.a(bufferOptions)
                // 设置线段样式
                pendingLine?.apply {
                    try {
                        a.zzu(2)
                    } catch (e: RemoteException) {
                        throw V3.j_2(e)
                    }
                }
                pendingLine?.apply {
                    try {
                        a.zzy(V3.i_2())
                    } catch (e: RemoteException) {
                        throw V3.j_2(e)
                    }
                }
                pendingLine?.apply {
                    try {
                        a.zzs(V3.i_2())
                    } catch (e: RemoteException) {
                        throw V3.j_2(e)
                    }
                }
            } else {
                val points = bufferOptions.o
                Preconditions.checkNotNull(points, "points must not be null")
                pendingLine?.apply {
                    try {
                        this.a.zzw(points)
                    } catch (e: RemoteException) {
                        throw V3.j_2(e)
                    }

                }
            }

            // 点数过多时结束当前线段，并以最后两个点开始新线段
            pendingLine?.apply {
                // An oversized line is frozen and a new buffer starts from its last two points, so
                // the next line joins without a gap. With maxPoints 500, at 501 points the buffer
                // restarts with points 500 and 501.
                if (a().size > manager.maxPoints) {
                    finishedPolylines.add(this)
                    bufferOptions.o.clear()
                    bufferOptions.r(a()[a().size - 2] as LatLng)
                    bufferOptions.r(a()[a().size - 1] as LatLng)
                    pendingLine = null
                }
            }
            setPolylinesVisible(smooth)
        }
    }


}
