package app.location2

import android.graphics.Path
import android.graphics.Point
import com.google.android.gms.maps.model.LatLngBounds

/**
 * The route thumbnail of one history row, in thumbnail pixels: the drawn path, its first and
 * last point, the bounds it was scaled from, and the offsets that centre it in the thumbnail.
 */
class RouteRecord {
    /** First point of the first segment. */
    var a: Point? = null
    /** Last point of the last segment. */
    var b: Point? = null
    /** Horizontal and vertical offsets that centre the drawing. */
    var c: Int = 0
    var d: Int = 0
    /** Geographic bounds of all route points. */
    var e: LatLngBounds? = null
    /** The route, one sub-path per segment. */
    var f: Path? = null

    var startPoint: Point?
        get() = a
        set(value) {
            a = value
        }
    var endPoint: Point?
        get() = b
        set(value) {
            b = value
        }
    var width: Int
        get() = c
        set(value) {
            c = value
        }
    var height: Int
        get() = d
        set(value) {
            d = value
        }
    var bounds: LatLngBounds?
        get() = e
        set(value) {
            e = value
        }
    var path: Path?
        get() = f
        set(value) {
            f = value
        }
}
