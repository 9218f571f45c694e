/*
 * Resizes the text of the speed and distance view when run as a no-argument function. It acts only
 * when the context is an Activity whose requested orientation is landscape; otherwise it returns
 * without changes. It compares the ratio of the short screen side to the long side with 9/16 to
 * pick one of two sets of dimensions. Both branches apply one large size to the compass and the
 * two unit icons, one small size to the three labels, and uniform autosizing between a minimum and
 * the small size to the speed, distance and time values.
 */
package app.ui2

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.util.TypedValue
import android.widget.TextView
import screen.ScreenUtil
import kotlin.math.max
import kotlin.math.min
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.view.MainSpeedDistanceView

/**
 * Adjusts the text sizes of [MainSpeedDistanceView] in landscape by the screen's aspect ratio
 */
class SpeedTextSizeUpdater(
    private val context: Context,
    private val view: MainSpeedDistanceView,
) : (() -> Unit) {
    override fun invoke() {
        // The smart cast to Activity gives access to requestedOrientation; with any other Context
        // the call does nothing.
        if (context is Activity) {
            // Check current orientation
            val isLandscape =
                context.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

            if (isLandscape) {
                // Get screen dimensions
                val screenWidth = ScreenUtil.getScreenWidth(context)
                val screenHeight = ScreenUtil.getScreenHeight(context)

                // Longer and shorter screen side
                val maxDimension = max(screenWidth, screenHeight)
                // For 1080 by 1920 the ratio is 0.5625, exactly 9/16, which takes the elongated
                // branch because the test is strict; 1200 by 1920 gives 0.625 and the squarer
                // branch.
                val minDimension = min(screenWidth, screenHeight)

                // Calculate aspect ratio (short side / long side)
                val ratio = minDimension * 1.0f / maxDimension

                // Adjust text sizes based on aspect ratio
                if (ratio > 9.0f / 16.0f) {
                    // Squarer screen layout
                    val largeTextSize = context.resources.getDimension(R.dimen.large_text_size)
                    // getDimension returns pixels, which is why every size is applied with
                    // COMPLEX_UNIT_PX.
                    val smallTextSize = context.resources.getDimension(R.dimen.small_text_size)
                    val minTextSize = context.resources.getDimension(R.dimen.min_text_size)

                    // Set text sizes for all text views
                    (view.compassView as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize)
                    (view.unitIconLeft as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize)
                    (view.unitIconRight as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize)

                    // The labels need no cast, while the three views above throw
                    // ClassCastException if they are not TextViews.
                    view.speedLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize)
                    view.unitLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize)
                    view.distanceLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize)

                    // Autosizing steps by 1 px from min_text_size up to the small size, with toInt
                    // truncating fractional pixels; the minimum must not exceed the small size or
                    // the platform rejects the configuration.
                    view.speedValue.setAutoSizeTextTypeUniformWithConfiguration(
                        minTextSize.toInt(),
                        smallTextSize.toInt(),
                        1,
                        TypedValue.COMPLEX_UNIT_PX,
                    )

                    view.distanceValue.setAutoSizeTextTypeUniformWithConfiguration(
                        minTextSize.toInt(),
                        smallTextSize.toInt(),
                        1,
                        TypedValue.COMPLEX_UNIT_PX,
                    )

                    view.timeValue.setAutoSizeTextTypeUniformWithConfiguration(
                        minTextSize.toInt(),
                        smallTextSize.toInt(),
                        1,
                        TypedValue.COMPLEX_UNIT_PX,
                    )
                } else {
                    // More elongated screen layout
                    val largeTextSize = context.resources.getDimension(R.dimen.largetextsize)
                    // This branch uses its own large and small dimension resources but shares
                    // min_text_size with the squarer branch.
                    val smallTextSize = context.resources.getDimension(R.dimen.small_text_size2)
                    val minTextSize = context.resources.getDimension(R.dimen.min_text_size)

                    // Set text sizes for all text views
                    (view.compassView as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize)
                    (view.unitIconLeft as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize)
                    (view.unitIconRight as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize)

                    view.speedLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize)
                    view.unitLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize)
                    view.distanceLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize)

                    // Same autosize setup as the squarer branch, bounded above by
                    // small_text_size2.
                    view.speedValue.setAutoSizeTextTypeUniformWithConfiguration(
                        minTextSize.toInt(),
                        smallTextSize.toInt(),
                        1,
                        TypedValue.COMPLEX_UNIT_PX,
                    )

                    view.distanceValue.setAutoSizeTextTypeUniformWithConfiguration(
                        minTextSize.toInt(),
                        smallTextSize.toInt(),
                        1,
                        TypedValue.COMPLEX_UNIT_PX,
                    )

                    view.timeValue.setAutoSizeTextTypeUniformWithConfiguration(
                        minTextSize.toInt(),
                        smallTextSize.toInt(),
                        1,
                        TypedValue.COMPLEX_UNIT_PX,
                    )
                }
            }
        }
    }
}
