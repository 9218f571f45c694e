/*
 * Draws a rounded border whose stroke is a diagonal gradient between the current icon color pair,
 * with an optional solid black fill behind it. onSizeChanged builds the gradient, corner radius
 * and inset rectangle from the new size, and onDraw only paints them. The colors are read only
 * when the size changes, so a later icon change shows after the next resize. Until the first size
 * change borderRect is empty and nothing visible is drawn.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import app.coroutines2.CoroutineBridge
import app.iap.IconResources

@SuppressLint("AppCompatCustomView")
class GradientBorderView(
    context: Context, attrs: AttributeSet?
) : View(context, attrs, 0) {

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.BLACK
    }

    /**
     * This initial radius is replaced by half the height on the first size change.
     */
    private var cornerRadius = CoroutineBridge.scaleDimension(50).toFloat()
    private val strokeWidth = CoroutineBridge.scaleDimension(1).toFloat()

    private val borderRect = RectF()

    var drawBackground: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The fill is drawn first, so the stroke lies on top of it.
        if (drawBackground) {
            canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, fillPaint)
        }

        canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, strokePaint)

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val currentIconPair = IconResources.getCurrentIconPair()
        val width = w.toFloat()
        val height = h.toFloat()
        // The gradient runs from the top-left corner to the bottom-right corner and clamps its end
        // colors past those points.
        val gradient = LinearGradient(
            0f, 0f, width, height, intArrayOf(
                context.getColor(currentIconPair.first), context.getColor(currentIconPair.second)
            ), null, Shader.TileMode.CLAMP
        )

        // Half the height rounds the ends fully into a pill; a height of 40 gives a radius of 20.
        cornerRadius = height / 2f

        strokePaint.apply {
            shader = gradient
            strokeWidth = this@GradientBorderView.strokeWidth
        }

        // A stroke is centred on its path, so the rectangle is inset by half the stroke width to
        // keep the whole line inside the view. A 2 px stroke insets each side by 1.
        val halfStroke = strokePaint.strokeWidth / 2
        borderRect.set(
            halfStroke, halfStroke, width - halfStroke, height - halfStroke
        )
    }
}
