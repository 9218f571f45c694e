/*
 * On each frame, computes a color that blends the bottom view's current color toward the current
 * icon's theme color over the last quarter of the animation, then logs the result.
 */
package app.ui2

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import app.iap.IconResources
import logging.AppLogger
import app.util.CommonUtils
import app.compat2.ColorCompat
import speedometer.gpsspeedometer.gps.odometer.speed.view.MainBottomFunctionView

class ColorAnimationListener(
    private val context: Context,
    private val view: MainBottomFunctionView,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as Float
        // For example, progress 0.875 gives 0.5; progress below 0.75 gives a negative factor.
        val normalizedValue = (progress - 0.75f) / 0.25f // 0.75→1 map to 0→1

        // Target: theme color with alpha 255
        val themeColor = ColorCompat.getColor(context, IconResources.getCurrentIcon())
        val themeRed = Color.red(themeColor)
        val themeGreen = Color.green(themeColor)
        val themeBlue = Color.blue(themeColor)

        // The start color is read from the view again on every frame; with start red 40, theme red
        // 240 and factor 0.5, the blended red is 40 + 200 × 0.5 = 140.
        val currentColor = view.curColor
        val startRed = Color.red(currentColor)
        val startGreen = Color.green(currentColor)
        val startBlue = Color.blue(currentColor)

        // Linear interpolation
        val red = CommonUtils.roundFloatToInt(startRed + (themeRed - startRed) * normalizedValue)
        val green = CommonUtils.roundFloatToInt(startGreen + (themeGreen - startGreen) * normalizedValue)
        val blue = CommonUtils.roundFloatToInt(startBlue + (themeBlue - startBlue) * normalizedValue)

        // Alpha is fixed at 255, so the result is always opaque.
        val color = Color.argb(255, red, green, blue)
        val logger = AppLogger.logger
        logger.tag("MainBottomFUnctionView")
        logger.debug("Halvor 停止动画 addUpdateListener $color")
    }
}
