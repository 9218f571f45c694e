package app.ui2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * The analog speed dial of the gauge page (id svBigger): a 270° arc from 0 to [currentMaxSpeed] with ten
 * labelled ticks, a needle at the current speed and the covered part of the arc filled; over speed turns
 * the fill and needle red. Speeds above the maximum pin the needle at the end of the dial.
 */
class SpeedDialView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr), SpeedMonitor {

    override var currentMaxSpeed: Float = 0f
        private set

    /** The speed the needle shows, in the unit the caller converted to. */
    var currentSpeed: Float = 0f
        private set

    var isOverSpeed: Boolean = false
        private set

    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = 0x33FFFFFF }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeCap = Paint.Cap.ROUND }
    private val tickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val needlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeCap = Paint.Cap.ROUND }
    private val oval = RectF()

    override fun setNewMaxSpeed(speed: Float) {
        currentMaxSpeed = speed
        invalidate()
    }

    override fun setOverSpeedStatus(overSpeed: Boolean) {
        if (isOverSpeed == overSpeed) return
        isOverSpeed = overSpeed
        invalidate()
    }

    override fun updateSpeed(newSpeed: Float) {
        currentSpeed = if (newSpeed < 0f) 0f else newSpeed
        invalidate()
    }

    /** Back to 0 with no over-speed mark; the maximum is set again by the caller. */
    override fun resetSpeed() {
        currentSpeed = 0f
        isOverSpeed = false
        invalidate()
    }

    /** Share of the dial the needle has covered, 0 to 1. */
    fun sweepFraction(): Float {
        if (currentMaxSpeed <= 0f) return 0f
        return (currentSpeed / currentMaxSpeed).coerceIn(0f, 1f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = min(width, height).toFloat()
        if (size <= 0f) return
        val stroke = size / 20f
        val cx = width / 2f
        val cy = height / 2f
        val radius = size / 2f - stroke
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius)
        arcPaint.strokeWidth = stroke
        fillPaint.strokeWidth = stroke
        val accent = if (isOverSpeed) Color.RED else 0xFF2EC4FF.toInt()
        fillPaint.color = accent
        needlePaint.color = accent
        needlePaint.strokeWidth = stroke / 2f
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, arcPaint)
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * sweepFraction(), false, fillPaint)
        tickPaint.textSize = size / 16f
        tickPaint.textAlign = Paint.Align.CENTER
        for (i in 0..TICKS) {
            val angle = Math.toRadians((START_ANGLE + SWEEP_ANGLE * i / TICKS).toDouble())
            val r = radius - stroke * 2f
            val label = (currentMaxSpeed * i / TICKS).toInt().toString()
            canvas.drawText(label, cx + (r * cos(angle)).toFloat(), cy + (r * sin(angle)).toFloat(), tickPaint)
        }
        val needle = Math.toRadians((START_ANGLE + SWEEP_ANGLE * sweepFraction()).toDouble())
        val length = radius - stroke * 3f
        canvas.drawLine(cx, cy, cx + (length * cos(needle)).toFloat(), cy + (length * sin(needle)).toFloat(), needlePaint)
    }

    private companion object {
        const val START_ANGLE = 135f
        const val SWEEP_ANGLE = 270f
        const val TICKS = 10
    }
}
