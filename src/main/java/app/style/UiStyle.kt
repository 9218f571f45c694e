package app.style

import app.config.LayoutConfig

/**
 * Look of the history list's ad rows: the alternate style (with the large ad card) uses the
 * second loading animation and a grey background behind the loaded ad.
 */
object UiStyle {
    @JvmStatic
    fun isAlternate(): Boolean = LayoutConfig.isEnabled()
}
