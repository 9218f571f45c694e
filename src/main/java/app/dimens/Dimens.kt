package app.dimens

import android.content.res.Resources

/**
 * dp to pixels on the device's display, for code without a context at hand.
 */
object Dimens {

    @JvmStatic
    fun toPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density

    /** Same as [toPx]. */
    @JvmStatic
    fun dp(dp: Int): Float = toPx(dp)
}
