/*
 * Encodes a list of LatLng segments into one growing string, step by step, reusing the work of
 * earlier calls. outListSize records how many segments are already in encodedBuffer, and innerSize
 * records how many points of the last segment are. A call therefore appends only new segments or
 * the new tail of the last one. Segments are joined by the literal ###$### separator, and each
 * point is written as rounded latitude and longitude deltas through PathEncoder.encodeValue.
 */
package speed.alert

import android.text.TextUtils
import app.location3.PathEncoder
import logging.AppLogger
import com.google.android.gms.maps.model.LatLng

class EncodeManager {
    private var innerSize: Int = 0
    private var outListSize: Int = 0

    private var preLatRounded: Long = 0
    private var preLngRounded: Long = 0

    var encodedBuffer = StringBuffer()

    @Synchronized
    fun encode(totalList: ArrayList<ArrayList<LatLng>>): String {
        // Fewer segments than already encoded, or an empty list, clears all state; for an empty
        // list the loop below does nothing and the empty buffer is returned.
        if (outListSize > totalList.size || totalList.size <= 0) {
            outListSize = 0
            innerSize = 0
            preLatRounded = 0
            preLngRounded = 0
            encodedBuffer = StringBuffer()
        }
        try {
            if (outListSize == 0) {
                //证明路线列表中还没有路程，或者出现了新建了不在连接在一起的路程
                val outSize = totalList.size
                for (i in 0 until outSize) {
                    if (!TextUtils.isEmpty(encodedBuffer.toString())) {
                        encodedBuffer.append("###$###")
                    }
                    innerSize = 0
                    encodeChild(totalList[i])
                    outListSize = i + 1
                    AppLogger.tag("TAG")
                    AppLogger.d("EncodeManager encode 首次添加轨迹")
                }
            } else if (outListSize < totalList.size) {
                //证明路线列表中新增加了一段路程，此时是新增段绘制
                for (i in outListSize until totalList.size) {
                    if (!TextUtils.isEmpty(encodedBuffer.toString())) {
                        encodedBuffer.append("###$###")
                    }
                    innerSize = 0
                    outListSize = i + 1
                    encodeChild(totalList[i])
                }
                AppLogger.tag("TAG")
                AppLogger.d("EncodeManager encode 新增加了一段轨迹")
            } else if (outListSize == totalList.size) {
                //证明路程列表中正在绘制最后一段路程
                encodeChild(totalList[totalList.size - 1])
                AppLogger.tag("TAG")
                AppLogger.d("EncodeManager encode 最后一段轨迹更新坐标中")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return encodedBuffer.toString()
    }

    @Synchronized
    fun encodeChild(path: List<LatLng>) {
        // A path shorter than what was already encoded clears everything, earlier segments
        // included; outListSize becomes 0, so the next encode call rebuilds from the first
        // segment.
        if (innerSize > path.size) {
            outListSize = 0
            innerSize = 0
            preLatRounded = 0
            preLngRounded = 0
            encodedBuffer = StringBuffer()
        }
        AppLogger.tag("TAG")
        AppLogger.d("EncodeManager encodeChild innerSize $innerSize path.size ${path.size} outSize $outListSize")
        try {
            val size = path.size
            var index = innerSize

            while (index < size) {
                val latlng = path[index]
                // Coordinates are kept at five decimals: 52.123456 becomes 5212346, and with a
                // previous value of 5212300 the written delta is 46. The previous values carry
                // over between segments, so a new segment's first point is relative to the last
                // point of the segment before it.
                val currentLatRounded = Math.round(latlng.latitude * 100000.0)
                val currentLngRounded = Math.round(latlng.longitude * 100000.0)
                val differenceLat = currentLatRounded - preLatRounded
                val differenceLong = currentLngRounded - preLngRounded
                PathEncoder.encodeValue(differenceLat, encodedBuffer)
                PathEncoder.encodeValue(differenceLong, encodedBuffer)
                preLatRounded = currentLatRounded
                preLngRounded = currentLngRounded
                index++
                innerSize = index
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
