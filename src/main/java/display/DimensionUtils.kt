package display

/** Converts dp sizes written in code to pixels on the device's display. */
object DimensionUtils {
    /** value dp in pixels (fractional); a density of 3 turns 128 into 384. */
    @JvmStatic
    fun scaleDimension(value: Number): Float = dimension.scale(value)
}
