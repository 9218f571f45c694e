package app.theme

import app.iap.IconResources

/**
 * Colour resources that follow the theme colour the user picked in the settings. The accent,
 * the primary colour and the highlight are all that one colour.
 */
object ThemeColors {

    @JvmStatic
    fun getAccentColorRes(): Int = IconResources.getCurrentIcon()

    @JvmStatic
    fun accentColor(): Int = IconResources.getCurrentIcon()

    @JvmStatic
    fun primaryColorRes(): Int = IconResources.getCurrentIcon()

    /** The colour of highlighted words in guide texts. */
    @JvmStatic
    fun highlight(): Int = IconResources.getCurrentIcon()
}
