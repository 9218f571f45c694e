package dimension

import android.content.res.Resources
import kotlin.math.roundToInt

/** value dp in pixels on the device's display (fractional). */
fun scale(value: Number): Float = value.toFloat() * Resources.getSystem().displayMetrics.density

/** value dp in pixels on the device's display, rounded to whole pixels. */
fun scaleToInt(value: Number): Int = scale(value).roundToInt()

/** This many dp in pixels on the device's display (fractional), e.g. `8.scaleDimension`. */
val Number.scaleDimension: Float
    get() = scale(this)
