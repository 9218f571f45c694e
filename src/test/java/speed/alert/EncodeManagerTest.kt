/*
 * Checks one round trip: a two-segment route encoded by EncodeManager and decoded by PathEncoder
 * keeps its segment count, each segment's point count, and every coordinate to within 1e-5
 * degrees.
 */
package speed.alert

import app.location3.PathEncoder
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EncodeManagerTest {
    /** The cached trip's route (EncodeManager) decodes back to the same segments, to 1e-5 degrees. */
    @Test
    fun encodedRouteDecodesToTheSameSegments() {
        val route = arrayListOf(
            arrayListOf(LatLng(48.85661, 2.35222), LatLng(48.85701, 2.35302), LatLng(48.85822, 2.35519)),
            arrayListOf(LatLng(48.86001, 2.36012), LatLng(48.85912, 2.36130)),
        )
        // The encoded form is passed straight to the decoder, so the test pins the two together
        // rather than either format alone.
        val decoded = PathEncoder.decode(EncodeManager().encode(route))
        assertEquals(route.size, decoded.size)
        for (s in route.indices) {
            assertEquals(route[s].size, decoded[s].size)
            for (p in route[s].indices) {
                assertEquals(route[s][p].latitude, decoded[s][p].latitude, 1e-5)
                assertEquals(route[s][p].longitude, decoded[s][p].longitude, 1e-5)
            }
        }
    }
}
