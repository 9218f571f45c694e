package numbers

import java.math.BigDecimal
import java.math.RoundingMode

/** Number formatting of the purchase screens. */
object NumberUtils {

    /** value rounded half-up to two decimals: 239.994 gives 239.99, 19.999 gives 20.0. */
    @JvmStatic
    fun round(value: Float): Float {
        if (value.isNaN() || value.isInfinite()) return value
        return BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP).toFloat()
    }
}
