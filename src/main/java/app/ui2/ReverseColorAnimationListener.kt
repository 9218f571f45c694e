/*
 * On each frame, computes a color that moves from the view's current color back to the icon's
 * theme color as progress goes from 0.75 to 1. It mirrors the blend in ColorAnimationListener.
 */
package app.ui2

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import app.iap.IconResources
import app.util.CommonUtils
import app.compat2.ColorCompat
import speedometer.gpsspeedometer.gps.odometer.speed.view.MainBottomFunctionView

/**
 * Reversed color gradient animation listener
 *
 */
class ReverseColorAnimationListener(
    private val context: Context,
    private val view: MainBottomFunctionView,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as Float

        // Calculate color changes
        val normalizedValue = (1 - progress) / 0.25f // Reverse calculation

        // Theme color
        val themeColor = ColorCompat.getColor(context, IconResources.getCurrentIcon())
        val themeRed = Color.red(themeColor)
        val themeGreen = Color.green(themeColor)
        val themeBlue = Color.blue(themeColor)

        // End color (the view's current color)
        val currentColor = view.curColor
        val endRed = Color.red(currentColor)
        val endGreen = Color.green(currentColor)
        val endBlue = Color.blue(currentColor)

        // Reversed linear interpolation
        val red = CommonUtils.roundFloatToInt(themeRed + (endRed - themeRed) * normalizedValue)
        // With theme green 100, current green 60 and factor 0.5, the result is 100 + (60 − 100) ×
        // 0.5 = 80.
        val green = CommonUtils.roundFloatToInt(themeGreen + (endGreen - themeGreen) * normalizedValue)
        val blue = CommonUtils.roundFloatToInt(themeBlue + (endBlue - themeBlue) * normalizedValue)

        // Alpha is fixed at 255, so the computed color is always opaque.
        Color.argb(255, red, green, blue)
    }
}
