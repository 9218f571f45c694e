package app.camera

import com.google.android.gms.maps.GoogleMap
import kotlin.jvm.internal.Ref
import speed.alert.MapOperator

/**
 * When the camera stops after a move the user made by gesture, the map page keeps that zoom
 * level for its later camera moves. moveReason holds the reason of the last camera move
 * (-1 when none).
 */
class CameraIdleListener(
    private val moveReason: Ref.IntRef,
    private val operator: MapOperator
) : GoogleMap.OnCameraIdleListener {
    override fun onCameraIdle() {
        if (moveReason.element == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            operator.googleMap?.let { operator.zoom = it.cameraPosition.zoom }
        }
        moveReason.element = -1
    }
}
