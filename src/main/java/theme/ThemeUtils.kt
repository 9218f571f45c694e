package theme

import android.content.Context
import android.util.TypedValue
import app.iap.IconResources

/**
 * The app's theme colour and boolean theme attributes.
 */
object ThemeUtils {

    /** The colour resource of the theme colour the user picked (IconResources.getCurrentIcon). */
    @JvmStatic
    fun getThemeColorRes(): Int = IconResources.getCurrentIcon()

    /**
     * The boolean value of [attrRes] in the context's theme, or [defaultValue] when the theme
     * does not set it or sets something that is not a boolean.
     */
    @JvmStatic
    fun resolveBoolean(context: Context, attrRes: Int, defaultValue: Boolean): Boolean {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attrRes, value, true)) return defaultValue
        return if (value.type == TypedValue.TYPE_INT_BOOLEAN) value.data != 0 else defaultValue
    }
}
