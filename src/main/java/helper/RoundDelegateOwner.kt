package helper

import app.iap.IconResources

/** Color of the rounded buttons and icons: the theme color of the chosen icon style. */
object RoundDelegateOwner {

    /** The color resource of the current theme color. */
    @JvmStatic
    fun getColorRes(): Int = IconResources.getCurrentIcon()
}
