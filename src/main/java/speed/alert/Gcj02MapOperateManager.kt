/*
 * Overrides three MapOperateManager members so that map coordinates can be shifted to GCJ-02.
 * adjustLatLng converts one point only when CNSpecialAreaUtils asks for conversion and the point
 * lies in a ChinaRegion area outside every excluded area. simplifyPath runs adjustLatLng over each
 * point of each path and stops early when isAdding turns false. isPolylineEnabled turns polylines
 * off for map type 2 while conversion applies. ChinaRegion.instance is a shared, lazily built
 * region set used by every conversion.
 */
package speed.alert

import android.content.Context
import app.location3.CNSpecialAreaUtils
import logging.AppLogger
import com.google.android.gms.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 地图操作类，需要时将坐标转换为 GCJ-02.
 *
 */
class Gcj02MapOperateManager(activity: Context) : MapOperateManager(activity) {

    /**
     * 逐个转换坐标列表，页面进入后台时中断并返回原始列表.
     *
     * @param source 原始坐标集合
     * @return 返回转换后的列表
     */
    override fun simplifyPath(source: ArrayList<List<LatLng>>): List<List<LatLng>> {
        // The output has the same number and order of paths as source, and each inner list is
        // pre-sized to its input.
        val list = ArrayList<List<LatLng>>(source.size)
        for (latLngs in source) {
            val item = ArrayList<LatLng>(latLngs.size)
            for (latLng in latLngs) {
                // isAdding is read before every point; once it is false, the points converted so
                // far are discarded. An empty inner path adds an empty list without checking the
                // flag.
                if (isAdding) {
                    val address = adjustLatLng(latLng)
                    item.add(address)
                } else {
                    AppLogger.apply {
                        tag = "TAG"
                        debug("MapOperateManagerNormalImpl getConvertList  页面进入后台，中断转换坐标列表")
                    }
                    return source
                }
            }
            list.add(item)
        }
        return list
    }

    /**
     * 纠正坐标信息.
     *
     * @param origin 原始坐标
     * @return 纠正后的坐标
     */
    override fun adjustLatLng(origin: LatLng): LatLng {
        // Only this early exit returns the caller's own instance; every other path builds a new
        // LatLng.
        if (!CNSpecialAreaUtils.needConvertLatLng()) return origin
        val latLng = LatLng(origin.latitude, origin.longitude)
        val lon = latLng.longitude
        val lat = latLng.latitude
        // Double-checked creation means that when threads race, only one ChinaRegion is built and
        // loaded, with load running inside the lock.
        if (ChinaRegion.instance == null) {
            synchronized(ChinaRegion::class.java) {
                if (ChinaRegion.instance == null) {
                    ChinaRegion.instance = ChinaRegion()
                    ChinaRegion.instance!!.load()
                }
            }
        }
        val region = ChinaRegion.instance!!
        // If either list is still null after the first load, load runs again here, outside the
        // lock.
        if (region.regions == null || region.excludedRegions == null) {
            region.load()
        }
        // 位于国内区域且不在排除区域内时才做转换
        outer@ for (area in region.regions!!) {
            if (ChinaRegion.contains(area, lat, lon)) {
                for (excluded in region.excludedRegions!!) {
                    if (ChinaRegion.contains(excluded, lat, lon)) {
                        break@outer
                    }
                }
                AppLogger.apply {
                    tag = "LocationConvert"
                    info("Korvin GPS84ToGCJ02 处理国内的坐标 转换前 lat $lat lon $lon")
                }
                // Offsets are taken from longitude 105 and latitude 35; for example, lon 116.4 and
                // lat 39.9 give dLon 11.4 and dLat 4.9.
                val dLon = lon - 105.0
                val dLat = lat - 35.0
                val twoLon = dLon * 2.0
                val tenthLon = dLon * 0.1
                val tenthLonLat = tenthLon * dLat
                // latBase is -100 + 2dLon + 3dLat + 0.2dLat² + 0.1dLon·dLat + 0.2√|dLon|. With
                // dLon 11.4 and dLat 4.9 this is about -77.2 + 14.7 + 4.80 + 5.59 + 0.68 ≈ -51.44.
                val latBase = sqrt(abs(dLon)) * 0.2 + (tenthLonLat + (dLat * 0.2 * dLat + (dLat * 3.0 + (twoLon + -100.0))))
                val sixLonPi = 6.0 * dLon * PI
                val latSin6 = sin(sixLonPi) * 20.0
                val twoLonPi = twoLon * PI
                // Each step adds two-thirds of a weighted sine pair. Latitude first uses
                // sin(6π·dLon) and sin(2π·dLon), then sin(π·dLat) and sin(π·dLat/3), and finally
                // sin(π·dLat/12)·160 and sin(π·dLat/30)·320.
                val latStep1 = (sin(twoLonPi) * 20.0 + latSin6) * 2.0 / 3.0 + latBase
                val latPi = dLat * PI
                val latSin1 = sin(latPi) * 20.0
                val latStep2 = (sin(dLat / 3.0 * PI) * 40.0 + latSin1) * 2.0 / 3.0 + latStep1
                val latSin12 = sin(dLat / 12.0 * PI) * 160.0
                // 纬度偏移量
                val latOffset = (sin(latPi / 30.0) * 320 + latSin12) * 2.0 / 3.0 + latStep2
                // lonBase is 300 + dLon + 2dLat + 0.1dLon² + 0.1dLon·dLat + 0.1√|dLon|, built from
                // the same dLon and dLat as the latitude series.
                val lonBase = sqrt(abs(dLon)) * 0.1 + (tenthLon * dLon + (dLat * 2.0 + (dLon + 300.0)) + tenthLonLat)
                val lonSin6 = sin(sixLonPi) * 20.0
                val lonStep1 = (sin(twoLonPi) * 20.0 + lonSin6) * 2.0 / 3.0 + lonBase
                // The longitude series repeats the latitude pattern with dLon in every sine and
                // weights 150 and 300 in the last pair.
                val lonSin1 = sin(dLon * PI) * 20.0
                val lonStep2 = (sin(dLon / 3.0 * PI) * 40.0 + lonSin1) * 2.0 / 3.0 + lonStep1
                val lonSin12 = sin(dLon / 12.0 * PI) * 150.0
                // 经度偏移量
                val lonOffset = (sin(dLon / 30.0 * PI) * 300.0 + lonSin12) * 2.0 / 3.0 + lonStep2
                val radLat = lat / 180.0 * PI
                val sinLat = sin(radLat)
                val one = 1.0
                // magic is 1 minus the constant times sin²(lat), so at the equator it is exactly
                // 1. Its root feeds both divisors below.
                val magic = one - 0.006693421622965943 * sinLat * sinLat
                val sqrtMagic = sqrt(magic)
                // Dividing by cos(radLat) means the same lonOffset moves longitude further as
                // latitude grows.
                val lonDelta = lonOffset * 180.0 / (6378245.0 / sqrtMagic * cos(radLat) * PI)
                // Latitude scaling uses (1 − constant)·radius / (magic·sqrtMagic), so the shift
                // also depends on the point's latitude.
                val newLat = lat + latOffset * 180.0 /
                        ((one - 0.006693421622965943) * 6378245.0 / (magic * sqrtMagic) * PI)
                val newLon = lon + lonDelta
                AppLogger.apply {
                    tag = "LocationConvert"
                    info("Korvin GPS84ToGCJ02 处理国内的坐标 转换后 lat $newLat lon $newLon")
                }
                return LatLng(newLat, newLon)
            }
        }
        AppLogger.apply {
            tag = "LocationConvert"
            info("Korvin GPS84ToGCJ02 国外的坐标不做处理")
        }
        // Unconverted points come back as a fresh copy with the same coordinates.
        return LatLng(lat, lon)
    }

    /**
     * 是否支持绘制线路.
     *
     * @return true：支持，false：不支持
     */
    override fun isPolylineEnabled(): Boolean {
        if (CNSpecialAreaUtils.needConvertLatLng()) {
            // 如果处于国内，并且地图的绘制模型.
            val googleMap = this.googleMap
            // Polylines are disabled only for this map type while conversion is needed; a null map
            // or any other type keeps them enabled.
            if (googleMap != null && googleMap.mapType == 2) {
                return false
            }
        }

        return true
    }
}
