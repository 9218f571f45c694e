package app.config

/**
 * Layout choice of the history list's native ad: the large card when enabled, the compact one
 * otherwise. Nothing in the app turns it on, so the compact card is used.
 */
object LayoutConfig {

    @JvmField
    var largeHistoryAd: Boolean = false

    @JvmStatic
    fun isEnabled(): Boolean = largeHistoryAd
}
