/*
 * Marker settings that start hidden, with alpha 0, zoom 17 and anchor value 0.5.
 */
package app.map

import com.google.android.gms.maps.model.LatLng

class MapMarkerConfig(var position: LatLng) {
    var alpha: Float = 0f
    var zoom: Float = 17.0f
    var visible: Boolean = false
    val anchor: MarkerAnchor = MarkerAnchor().apply { value = 0.5f }
    // resource id
    var iconRes: Int = 2131689473
}
