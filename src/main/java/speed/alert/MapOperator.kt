/*
 * Holds the GoogleMap and passes marker, clearing and map-type work to two helpers that draw on
 * the same map. Nothing runs until setMap supplies a map, because each operation checks hasMap
 * first. Markers go to advancedHelper only for the satellite type when coordinates need
 * converting, otherwise to defaultHelper.
 */
package speed.alert

import android.content.Context
import app.camera.CameraIdleListener
import app.location3.CNSpecialAreaUtils
import app.map.MapMarkerConfig
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import kotlin.jvm.internal.Ref

class MapOperator(context: Context) {
    @JvmField
    var mapType: Int = 0
    val defaultHelper = Gcj02MapOperateManager(context)
    val advancedHelper = AdvancedMapHelper(context)

    @JvmField
    var googleMap: GoogleMap? = null
    /**
     * -1 means unset; updateOverlays copies the zoom into the marker config only after it has been
     * set.
     */
    var zoom: Float = -1f  //地图缩放等级

    fun hasMap(): Boolean {
        return googleMap != null
    }

    /**
     * 刷新标记
     */
    fun updateOverlays(option: MapMarkerConfig, isFirst: Boolean) {
        if (!hasMap()) return
        if (hasMap()) {
            if (zoom != -1f) option.zoom = zoom
            // 卫星图且需要坐标转换时交给另一个辅助类处理
            if (googleMap?.mapType == 2 && CNSpecialAreaUtils.needConvertLatLng()) {
                advancedHelper.addMarker(option, isFirst)
            } else {
                defaultHelper.addMarker(option, isFirst)
            }
        }
        // If defaultHelper already has a polyline, its position and rotation follow the option's
        // position and alpha; otherwise it is created from the option via createMarker.
        if (hasMap()) defaultHelper.apply {
            polyline?.apply {
                position = option.position
                polyline?.apply {
                    val alpha: Float = option.alpha
                    rotation = alpha
                }
            }  // 更新原有polyline位置

                ?: run { polyline = createMarker(option) }
        }
    }


    fun clearMap() {
        if (!hasMap()) return
        // advancedHelper is cleared only when conversion is needed; defaultHelper and the map are
        // always cleared.
        if (CNSpecialAreaUtils.needConvertLatLng()) advancedHelper.clearOverlays()
        defaultHelper.clearOverlays()
        googleMap?.clear()
    }


    fun changeMapType(type: Int) {
        mapType = type
        // Type 1 maps to 2 (satellite); type 0 and any other value map to 1 (normal).
        googleMap?.mapType = if (type == 0) 1 else if (type == 1) 2 else 1  // 映射到地图类型
        // 记录缩放等级: the reason of the last camera move, read when the camera stops.
        val lastZoom = Ref.IntRef()
        lastZoom.element = -1
        // Both listeners get the same IntRef, so a value one stores is what the other reads; each
        // call replaces the listeners set by the call before.
        googleMap?.setOnCameraMoveStartedListener(CallbackAdapter(lastZoom))
        googleMap?.setOnCameraIdleListener(CameraIdleListener(lastZoom, this))
    }


    fun setMap(map: GoogleMap) {
        this.googleMap = map
        map.apply {
            // hasMap is already true here, so each new map zooms in one level.
            if (hasMap()) moveCamera(CameraUpdateFactory.zoomIn())
        }
        defaultHelper.googleMap = map
        advancedHelper.googleMap = map
    }


    val mapTypes = arrayOf(0, 1)



}
