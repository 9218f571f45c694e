package speed.alert

/**
 * Mainland China as a set of latitude/longitude rectangles, with the rectangles to leave out
 * (Taiwan, and border areas of neighbouring countries that the rectangles overlap). Positions
 * inside a region and outside every excluded one get the GCJ-02 offset in
 * Gcj02MapOperateManager.
 */
class ChinaRegion {

    /** A rectangle from its north-west to its south-east corner, in degrees. */
    class Area(
        @JvmField val north: Double,
        @JvmField val west: Double,
        @JvmField val south: Double,
        @JvmField val east: Double
    )

    @JvmField
    var regions: List<Area>? = null

    @JvmField
    var excludedRegions: List<Area>? = null

    /** Fills both lists. */
    fun load() {
        regions = listOf(
            Area(49.220400, 79.446200, 42.889900, 96.330000),
            Area(54.141500, 109.687200, 39.374200, 135.000200),
            Area(42.889900, 73.124600, 29.529700, 124.143255),
            Area(29.529700, 82.968400, 26.718600, 97.035200),
            Area(29.529700, 97.025300, 20.414096, 124.367395),
            Area(20.414096, 107.975793, 17.871542, 111.744104)
        )
        excludedRegions = listOf(
            Area(25.398623, 119.921265, 21.785006, 122.497559),
            Area(22.284000, 101.865200, 20.098800, 106.665000),
            Area(21.542200, 106.452500, 20.487800, 108.051000),
            Area(55.817500, 109.032300, 50.325700, 119.127000),
            Area(55.817500, 127.456800, 49.557400, 137.022700),
            Area(44.892200, 131.266200, 42.569200, 137.022700)
        )
    }

    companion object {
        /** Made and loaded on first use by Gcj02MapOperateManager. */
        @JvmField
        var instance: ChinaRegion? = null

        /** True when the point lies within [area], edges included. */
        @JvmStatic
        fun contains(area: Area, lat: Double, lon: Double): Boolean {
            return lat <= area.north && lat >= area.south && lon >= area.west && lon <= area.east
        }
    }
}
