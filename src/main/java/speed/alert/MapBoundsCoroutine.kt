/*
 * Places start and end markers on the map and fits the camera around both points. The two points
 * first pass through manager.adjustLatLng on the caller's dispatcher, and the function returns
 * with nothing drawn if the coroutine is no longer active. All map work then runs on Main. The
 * camera is fitted to the given width and height; only when either is not positive does it fall
 * back to the bounds-only variant, which uses the map's own size.
 */
package speed.alert

import app.map.MapMarkerConfig
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import speedometer.gpsspeedometer.gps.odometer.speed.R

/**
 * 显示起点终点，地图视角缩放及居中.
 *
 * @param manager 地图封装类型
 * @param startLatLng 起点
 * @param endLatLng 终点
 * @param width 地图宽度
 * @param height 地图高度
 * @param padding 起点标记的透明度
 */
suspend fun CoroutineScope.showDetailsMapBounds(
    manager: MapOperateManager,
    startLatLng: LatLng,
    endLatLng: LatLng,
    width: Int,
    height: Int,
    padding: Float
) {
    // 经过坐标转换处理
    val startLatLngNew = manager.adjustLatLng(startLatLng)
    // Conversion runs before the switch to Main, so adjustLatLng's work stays off the main thread.
    val endLatLngNew = manager.adjustLatLng(endLatLng)

    if (!coroutineContext.isActive) {
        return
    }

    // 地图操作，均转入主线程
    withContext(Dispatchers.Main) {
        // 起点
        MapMarkerConfig(startLatLngNew).apply {
            iconRes = R.drawable.icon_start
            // padding becomes the start marker's alpha; the camera inset comes separately from
            // R.dimen.dp60.
            alpha = padding
            anchor.value = 0.3f
        }.also { manager.createMarker(it) }

        // 终点
        MapMarkerConfig(endLatLngNew).apply {
            iconRes = R.drawable.icon_end
        }.also { manager.createMarker(it) }

        // 绘制所有点，视觉都能看到
        LatLngBounds.Builder().apply {
            // When start equals end, the bounds collapse to a single point.
            include(startLatLngNew)
            include(endLatLngNew)
        }.build().let { latLgnBound ->

            val activity = manager.activity
            // init ends true after a successful move, when googleMap is null, or when the move
            // throws. It stays false only when width or height is not positive; for example, width
            // 0 and height 800 lead to the fallback.
            var init = false

            try {
                init = width > 0 && height > 0 && manager.googleMap.let { googleMap ->
                    googleMap ?: return@let true

                    //4行代码将地图移动(无动画)到指定的经纬度，使其可以完整显示在区域上,就等于将经纬度转化为相应的坐标点并显示在屏幕上
                    val update: CameraUpdate =
                        CameraUpdateFactory.newLatLngBounds(
                            latLgnBound,
                            width,
                            height,
                            activity.resources.getDimensionPixelSize(R.dimen.dp60)
                        )

                    googleMap.moveCamera(update)
                    true
                }
            } catch (e: Exception) {
                // 按宽高移动失败时不再尝试居中显示
                init = true
            }

            if (!init) {
                try {
                    // A null map skips the fallback silently, and any exception from it is
                    // swallowed.
                    manager.googleMap?.apply {
                        //转化为相应的坐标点并居中显示
                        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                            latLgnBound, activity.resources.getDimensionPixelSize(R.dimen.dp60)
                        )
                        moveCamera(cameraUpdate)
                    }
                } catch (e: Exception) {
                    // 忽略异常
                }
            }
        }
    }
}
