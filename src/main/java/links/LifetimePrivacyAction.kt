package links

import android.app.Activity
import android.text.TextPaint
import androidx.core.content.ContextCompat
import theme.ThemeUtils

/**
 * Paints a link word of a purchase screen's agreement text (privacy, lifetime screen): in the theme colour, underlined.
 * kind 3 is the link it is used for; every kind is painted the same way.
 */
class LifetimePrivacyAction(private val activity: Activity, private val kind: Int) : (TextPaint) -> Unit {

    override fun invoke(paint: TextPaint) {
        paint.color = ContextCompat.getColor(activity, ThemeUtils.getThemeColorRes())
        paint.isUnderlineText = true
    }
}
