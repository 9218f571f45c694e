/*
 * Draws a five-pointed star. The outline is always stroked, and the gold fill is scaled about the
 * centre by p, so the fill grows from a point to the full star as p goes from 0 to 1. setCheck
 * records the new state in isChecked and q, then moves p toward q. onDraw rebuilds the path on
 * every frame from the current size and padding.
 */
package androidx.appcompat.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * One star of the rating sheet (the app's own view, kept under the package its callers import it
 * from). setCheck fills it gold or clears it with a short scale animation; p is the fill drawn
 * now (0..1), q the fill it is heading for, so p = q jumps to the end of a running animation.
 */
class StarCheckView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    @JvmField
    var p: Float = 0f

    @JvmField
    var q: Float = 0f

    /**
     * Set only by setCheck, together with q.
     */
    var isChecked: Boolean = false
        private set

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = CHECKED_COLOR
    }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f * resources.displayMetrics.density
        color = UNCHECKED_COLOR
    }
    private val path = Path()
    private var animator: ValueAnimator? = null

    fun setCheck(checked: Boolean) {
        isChecked = checked
        q = if (checked) 1f else 0f
        // Cancelling first stops an older animation from writing p after the new target is set.
        // The new animation starts from wherever p stopped, e.g. from 0.4 down to 0 when a star is
        // unchecked halfway through filling.
        animator?.cancel()
        // Without a window there is nothing to animate on screen, so p jumps straight to q.
        if (!isAttachedToWindow) {
            p = q
            invalidate()
            return
        }
        animator = ValueAnimator.ofFloat(p, q).apply {
            duration = 160L
            addUpdateListener {
                p = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        // When there is no room, for example before layout or when padding exceeds the view size,
        // nothing is drawn.
        if (size <= 0f) return
        val cx = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        // The outer radius is 92% of half the shorter content side. For example, a 48-pixel square
        // gives 24 * 0.92 = 22.08 px, which keeps the points inside the content box.
        buildStar(cx, cy, size / 2f * 0.92f)
        canvas.drawPath(path, strokePaint)
        // At p = 0 no fill is drawn. save and restore confine the scale to the fill, so the next
        // frame's path starts unscaled.
        if (p > 0f) {
            canvas.save()
            canvas.scale(p, p, cx, cy)
            canvas.drawPath(path, fillPaint)
            canvas.restore()
        }
    }

    private fun buildStar(cx: Float, cy: Float, outer: Float) {
        val inner = outer * 0.45f
        path.reset()
        // Ten vertices alternate between the outer radius and 0.45 of it, 36 degrees apart. They
        // start at -90 degrees, so the first point is straight up, since canvas y grows downward.
        for (i in 0 until 10) {
            val r = if (i % 2 == 0) outer else inner
            val angle = Math.toRadians((-90 + i * 36).toDouble())
            val x = cx + (r * cos(angle)).toFloat()
            val y = cy + (r * sin(angle)).toFloat()
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
    }

    companion object {
        private val CHECKED_COLOR = Color.parseColor("#FFFFC107")
        private val UNCHECKED_COLOR = Color.parseColor("#80FFFFFF")
    }
}
