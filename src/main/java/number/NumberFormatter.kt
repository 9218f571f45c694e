package number

import java.math.BigDecimal
import java.math.RoundingMode

/** Price formatting of the purchase screens. */
object NumberFormatter {

    /** A per-month price with two decimals, rounded half-up: 28.99 / 12 gives "2.42". */
    @JvmStatic
    fun formatMonthly(value: Float): String {
        if (value.isNaN() || value.isInfinite()) return "0.00"
        return BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP).toPlainString()
    }
}
