package meldebex

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * A filled parallelogram over the bounds, leaning right: the top edge is moved right and the
 * bottom edge left by skew times the height, and the corners are rounded with radius (px). The
 * fill is paint; set its colour, then invalidateSelf.
 */
class SkewedArcDrawable : Drawable() {

    @JvmField
    var skew: Float = 0f

    @JvmField
    var radius: Float = 0f

    @JvmField
    val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    private val path = Path()

    override fun draw(canvas: Canvas) {
        val b = bounds
        if (b.isEmpty) return
        val offset = b.height() * skew
        path.reset()
        path.moveTo(b.left + offset, b.top.toFloat())
        path.lineTo(b.right.toFloat(), b.top.toFloat())
        path.lineTo(b.right - offset, b.bottom.toFloat())
        path.lineTo(b.left.toFloat(), b.bottom.toFloat())
        path.close()
        paint.pathEffect = if (radius > 0f) CornerPathEffect(radius) else null
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
