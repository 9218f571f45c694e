package app.rate.config

/**
 * Options of the star-rating sheet. RateHelper fills them under its names (isRtl, supportsRtl,
 * cancelOnTouchOutside, themeColor, title); the sheet reads the same values as fields
 * (reverseStars, keepStarOrder, cancelOnOutsideTouch, accentColor, titleArgument).
 */
class RateSettings {

    /** The language is written right to left, so the stars run the other way. */
    @JvmField
    var reverseStars: Boolean = false

    /** The app declares supportsRtl, so the system mirrors the layout and the order is kept. */
    @JvmField
    var keepStarOrder: Boolean = false

    @JvmField
    var cancelOnOutsideTouch: Boolean = false

    /** Colour of the accent label, header and frame. */
    @JvmField
    var accentColor: Int = 0

    /** Argument of the sheet's title string. */
    @JvmField
    var titleArgument: String = ""

    /** Store page opened for ratings above four stars. */
    @JvmField
    var marketUrl: String = ""

    var isRtl: Boolean
        get() = reverseStars
        set(value) {
            reverseStars = value
        }

    var supportsRtl: Boolean
        get() = keepStarOrder
        set(value) {
            keepStarOrder = value
        }

    var cancelOnTouchOutside: Boolean
        get() = cancelOnOutsideTouch
        set(value) {
            cancelOnOutsideTouch = value
        }

    var themeColor: Int
        get() = accentColor
        set(value) {
            accentColor = value
        }

    var title: String
        get() = titleArgument
        set(value) {
            titleArgument = value
        }
}
