package app.appdata

import speedometer.gpsspeedometer.gps.odometer.speed.R

/**
 * Attribute sets read by the app's custom views with obtainStyledAttributes. Each array lists its
 * attributes in the index order the views read them; most are the platform's own attributes of
 * the same meaning, so a layout sets them as android:title, android:radius and so on.
 */
object CommonAppBarAttrs {

    /** CommonAppBar: 0 title shown (boolean, default shown), 1 title text. */
    @JvmField
    val attrs: IntArray = intArrayOf(android.R.attr.visible, android.R.attr.title)

    /** SpeedTextView, SpeedGuideTextView: 0 digit height, 1 digit color, 2 bold digits. */
    @JvmField
    val styleableAttrs: IntArray =
        intArrayOf(android.R.attr.textSize, android.R.attr.textColor, android.R.attr.textStyle)

    /** GuideBubbleView: 0 content text, 1 title text. */
    @JvmField
    val guideBubbleView: IntArray = intArrayOf(android.R.attr.text, android.R.attr.title)

    /**
     * Rounded views (DJRoundClipConstraintLayout, RoundDelegate): 0 bottom-left radius,
     * 1 bottom-right radius, 2 half-height corners (boolean), 3 radius of every corner,
     * 4 top-left radius, 5 top-right radius.
     */
    @JvmField
    val roundViewAttrs: IntArray = intArrayOf(
        android.R.attr.bottomLeftRadius,
        android.R.attr.bottomRightRadius,
        R.attr.halfRoundCorner,
        android.R.attr.radius,
        android.R.attr.topLeftRadius,
        android.R.attr.topRightRadius
    )

    /** NotifyImageView: 0 corner radius. */
    @JvmField
    val notifyImageAttrs: IntArray = intArrayOf(android.R.attr.radius)

    /** BaseTitleLayout: 0 icon, 1 bold title, 2 title color, 3 title text. */
    @JvmField
    val CommonAppBar: IntArray = intArrayOf(
        android.R.attr.icon,
        android.R.attr.textStyle,
        android.R.attr.textColor,
        android.R.attr.title
    )
}
