package app.ads

/**
 * How native ads go into the history list: one ad row at the top of the list (single banner), or
 * an ad row every 8 records. Nothing in the app switches to the single banner, so the list gets an
 * ad every 8 records.
 */
object BannerPolicy {

    @JvmField
    var singleBanner: Boolean = false

    @JvmStatic
    fun isSingleBanner(): Boolean = singleBanner
}
