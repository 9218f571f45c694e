package common

import android.app.Activity
import android.text.TextPaint
import androidx.core.content.ContextCompat
import theme.ThemeUtils

/**
 * Paints a link word of a purchase screen's agreement text (privacy, lifetime discount screen): in the theme colour, underlined.
 * kind 1 is the link it is used for; every kind is painted the same way.
 */
class SecondLinkCallback(private val activity: Activity, private val kind: Int) : (TextPaint) -> Unit {

    override fun invoke(paint: TextPaint) {
        paint.color = ContextCompat.getColor(activity, ThemeUtils.getThemeColorRes())
        paint.isUnderlineText = true
    }
}
