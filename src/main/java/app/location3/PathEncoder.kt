package app.location3

import com.google.android.gms.maps.model.LatLng
import kotlin.math.cos
import kotlin.math.sqrt

/**
 * The route text stored with a trip: each point is a latitude and a longitude delta, scaled by
 * 1e5, rounded and written in the polyline character encoding. Segments are joined by
 * SEGMENT_SEPARATOR, and the deltas run on across the separator (as EncodeManager writes them),
 * so a segment's first point is relative to the last point of the segment before.
 */
object PathEncoder {
    const val SEGMENT_SEPARATOR = "###$###"

    /** Appends one signed value in the polyline encoding. */
    @JvmStatic
    fun encodeValue(value: Long, out: StringBuffer) {
        var v = value shl 1
        if (value < 0) v = v.inv()
        while (v >= 0x20) {
            out.append(((0x20L or (v and 0x1f)) + 63).toInt().toChar())
            v = v shr 5
        }
        out.append((v + 63).toInt().toChar())
    }

    /** Encodes all segments in the stored format. */
    @JvmStatic
    fun encode(segments: List<List<LatLng>>): String {
        val out = StringBuffer()
        var lastLat = 0L
        var lastLng = 0L
        for (segment in segments) {
            if (out.isNotEmpty()) out.append(SEGMENT_SEPARATOR)
            for (point in segment) {
                val lat = Math.round(point.latitude * 1e5)
                val lng = Math.round(point.longitude * 1e5)
                encodeValue(lat - lastLat, out)
                encodeValue(lng - lastLng, out)
                lastLat = lat
                lastLng = lng
            }
        }
        return out.toString()
    }

    /**
     * Reads the stored format back into segments. Null or blank text gives no segments; a
     * malformed tail is dropped and the points read so far are kept.
     */
    @JvmStatic
    fun decode(encoded: String?): ArrayList<ArrayList<LatLng>> {
        val result = ArrayList<ArrayList<LatLng>>()
        if (encoded.isNullOrBlank()) return result
        var lat = 0L
        var lng = 0L
        for (part in encoded.split(SEGMENT_SEPARATOR)) {
            val points = ArrayList<LatLng>()
            var index = 0
            val length = part.length
            try {
                while (index < length) {
                    val dLat = readValue(part, index)
                    index = dLat.second
                    if (index >= length) break
                    val dLng = readValue(part, index)
                    index = dLng.second
                    lat += dLat.first
                    lng += dLng.first
                    points.add(LatLng(lat / 1e5, lng / 1e5))
                }
            } catch (e: IndexOutOfBoundsException) {
                // Truncated text: keep what was read.
            }
            if (points.isNotEmpty()) result.add(points)
        }
        return result
    }

    /** One value from index; returns the value and the index after it. */
    private fun readValue(text: String, start: Int): Pair<Long, Int> {
        var index = start
        var shift = 0
        var result = 0L
        var b: Int
        do {
            b = text[index++].code - 63
            result = result or ((b and 0x1f).toLong() shl shift)
            shift += 5
        } while (b >= 0x20)
        val value = if (result and 1L != 0L) (result shr 1).inv() else result shr 1
        return Pair(value, index)
    }

    /**
     * Douglas-Peucker simplification: drops points that lie closer than tolerance metres to the
     * line between the points kept around them. The first and last point are always kept.
     */
    @JvmStatic
    fun simplify(points: List<LatLng>, tolerance: Double): List<LatLng> {
        if (points.size < 3) return ArrayList(points)
        val keep = BooleanArray(points.size)
        keep[0] = true
        keep[points.size - 1] = true
        val stack = ArrayDeque<IntArray>()
        stack.addLast(intArrayOf(0, points.size - 1))
        while (stack.isNotEmpty()) {
            val (first, last) = stack.removeLast().let { it[0] to it[1] }
            var maxDistance = 0.0
            var maxIndex = -1
            for (i in first + 1 until last) {
                val d = distanceToSegment(points[i], points[first], points[last])
                if (d > maxDistance) {
                    maxDistance = d
                    maxIndex = i
                }
            }
            if (maxIndex != -1 && maxDistance > tolerance) {
                keep[maxIndex] = true
                stack.addLast(intArrayOf(first, maxIndex))
                stack.addLast(intArrayOf(maxIndex, last))
            }
        }
        val out = ArrayList<LatLng>()
        for (i in points.indices) {
            if (keep[i]) out.add(points[i])
        }
        return out
    }

    /** Distance in metres from p to the segment a-b, on a local flat projection around a. */
    private fun distanceToSegment(p: LatLng, a: LatLng, b: LatLng): Double {
        val metresPerDegLat = 111_320.0
        val metresPerDegLng = 111_320.0 * cos(Math.toRadians(a.latitude))
        val bx = (b.longitude - a.longitude) * metresPerDegLng
        val by = (b.latitude - a.latitude) * metresPerDegLat
        val px = (p.longitude - a.longitude) * metresPerDegLng
        val py = (p.latitude - a.latitude) * metresPerDegLat
        val lengthSq = bx * bx + by * by
        val t = if (lengthSq == 0.0) 0.0 else ((px * bx + py * by) / lengthSq).coerceIn(0.0, 1.0)
        val dx = px - t * bx
        val dy = py - t * by
        return sqrt(dx * dx + dy * dy)
    }
}
