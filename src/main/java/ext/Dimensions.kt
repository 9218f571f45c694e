package ext

import android.content.res.Resources
import android.util.TypedValue

/** This many dp in pixels, on the device's display (fractional; round where an Int is needed). */
val Number.dp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics)

/** This many sp in pixels, on the device's display with its font scale (fractional). */
val Number.sp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, toFloat(), Resources.getSystem().displayMetrics)
