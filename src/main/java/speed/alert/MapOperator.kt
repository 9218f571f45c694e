package speed.alert

import android.app.Activity
import android.os.RemoteException
import app.camera.CameraIdleListener
import app.location3.CNSpecialAreaUtils
import app.map.MapMarkerConfig
import com.google.android.gms.common.internal.Preconditions
import kotlin.jvm.internal.Ref

/**
 * Holds one map and sends marker drawing to one of two helpers. updateOverlays and clearMap do
 * nothing until setMap has supplied a map.
 */
class MapOperator(context: Activity) {
    @JvmField
    var mapType: Int = 0
    val defaultHelper = Gcj02MapOperateManager(context)
    val advancedHelper = AdvancedMapHelper(context)

    @JvmField
    var map: T3.a_2? = null
    /**
     * -1 means no zoom has been recorded, so option.zoom keeps its own value until a real level is
     * stored.
     */
    var zoom: Float = -1f  //地图缩放等级

    fun hasMap(): Boolean {
        return map != null
    }

    /**
     * 刷新标记
     */
    fun updateOverlays(option: MapMarkerConfig, isFirst: Boolean) {
        if (!hasMap()) return
        if (hasMap()) {
            if (zoom != -1f) option.zoom = zoom
            // 卫星图且需要坐标转换时交给另一个辅助类处理
            if (map?.b() == 2 && CNSpecialAreaUtils.needConvertLatLng()) {
                advancedHelper.addMarker(option, isFirst)
            } else {
                defaultHelper.addMarker(option, isFirst)
            }
        }
        if (hasMap()) defaultHelper.apply {
            polyline?.apply {
                try {
                    val position =
                        option.position ?: throw IllegalArgumentException("latlng cannot be null - a position is required.")
                    this.a.zzu(position)
                } catch (e: RemoteException) {
                    throw V3.j_2(e)
                }
                polyline?.apply {
                    val alpha: Float = option.alpha
                    try {
                        this.a.zzv(alpha)
                    } catch (e: RemoteException) {
                        throw V3.j_2(e)
                    }
                }
            }  // 更新原有polyline位置

                ?: run { polyline = createMarker(option) }
        }
    }


    fun clearMap() {
        if (!hasMap()) return
        if (CNSpecialAreaUtils.needConvertLatLng()) advancedHelper.clearOverlays()
        defaultHelper.clearOverlays()
        map?.apply {
            try {
                this.a.clear()
            } catch (e: RemoteException) {
                throw V3.j_2(e)
            }
        }
    }


    fun setMapType(type: Int) {
        mapType = type
        // Type 1 maps to 2; type 0 and any other value map to 1.
        map?.e(if (type == 0) 1 else if (type == 1) 2 else 1)  // 映射到地图类型
        // 记录缩放等级
        val lastZoom = Ref.IntRef()
        lastZoom.element = -1
        map?.g(CallbackAdapter(lastZoom))
        map?.f(CameraIdleListener(lastZoom, this))
    }


    fun setMap(map: T3.a_2) {
        this.map = map
        map.apply {
            if (hasMap()) try {
                val factory = J4.d_2.q
                Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized")
                this.a.H(
                    Preconditions.checkNotNull(factory.Q())
                )
            } catch (e: RemoteException) {
                throw V3.j_2(e)
            }
            this.c()?.apply { try { (this.o as U3.e_2).o() } catch (e: RemoteException) { throw V3.j_2(e) } }
        }
        // The helpers get the same map instance after the camera setup above has run.
        defaultHelper.googleMap = map
        advancedHelper.map = map
    }


    val mapTypes = arrayOf(0, 1)



}
