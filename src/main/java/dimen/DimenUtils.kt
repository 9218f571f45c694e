package dimen

import android.content.res.Resources
import kotlin.math.roundToInt

/** Density conversions. */
object DimenUtils {
    /** dp to pixels at the system density, e.g. 9 dp is 27 px at density 3. */
    @JvmStatic
    fun dp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density).roundToInt()
}
