package speed.alert

import android.content.Context
import app.location3.CNSpecialAreaUtils
import com.google.android.gms.maps.model.LatLng

/**
 * The map helper for the satellite map in mainland China: satellite imagery is not offset, so the
 * route and marker keep their WGS-84 positions. It draws lines only while the satellite map is
 * shown there, the case where Gcj02MapOperateManager draws none.
 */
class AdvancedMapHelper(context: Context) : MapOperateManager(context) {

    override fun simplifyPath(points: ArrayList<List<LatLng>>): List<List<LatLng>> = points

    override fun adjustLatLng(position: LatLng): LatLng = position

    override fun isPolylineEnabled(): Boolean =
        CNSpecialAreaUtils.needConvertLatLng() && googleMap?.mapType == 2
}
