package app.util

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

object DrawableUtil {
    /** The typeface of a font resource. */
    @JvmStatic
    fun getFont(context: Context, resId: Int): Typeface = ResourcesCompat.getFont(context, resId) ?: Typeface.DEFAULT
}
