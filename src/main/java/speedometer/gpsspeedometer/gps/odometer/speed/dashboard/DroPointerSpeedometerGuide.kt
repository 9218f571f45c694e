package speedometer.gpsspeedometer.gps.odometer.speed.dashboard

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
 * The sample analog gauge of the first guide page: a 270° dial from 0 to [maxSpeed] with a tick
 * every 20, the covered part of the dial highlighted, and a pointer at the speed set with
 * setSpeedAt.
 */
class DroPointerSpeedometerGuide @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /** Top of the dial. */
    var maxSpeed: Int = 240

    /** The speed the pointer shows, clamped to the dial. */
    var speed: Int = 0
        private set

    private val dialPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#33FFFFFF")
    }
    private val speedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#FF2FD27A")
    }
    private val tickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val pointerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeCap = Paint.Cap.ROUND
    }
    private val oval = RectF()

    /** Points the gauge at speed (clamped to 0..maxSpeed) and redraws it. */
    fun setSpeedAt(speed: Int) {
        this.speed = speed.coerceIn(0, maxSpeed)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = (width - paddingLeft - paddingRight).toFloat()
        val h = (height - paddingTop - paddingBottom).toFloat()
        val size = min(w, h)
        if (size <= 0f || maxSpeed <= 0) return
        val stroke = size / 20f
        val cx = paddingLeft + w / 2f
        val cy = paddingTop + h / 2f
        val radius = size / 2f - stroke
        dialPaint.strokeWidth = stroke
        speedPaint.strokeWidth = stroke
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius)
        canvas.drawArc(oval, START_ANGLE, SWEEP, false, dialPaint)
        val sweep = SWEEP * speed / maxSpeed
        if (sweep > 0f) canvas.drawArc(oval, START_ANGLE, sweep, false, speedPaint)

        tickPaint.strokeWidth = stroke / 4f
        var tick = 0
        while (tick <= maxSpeed) {
            val angle = Math.toRadians((START_ANGLE + SWEEP * tick / maxSpeed).toDouble())
            val outer = radius - stroke
            val inner = outer - stroke
            canvas.drawLine(
                cx + (inner * cos(angle)).toFloat(), cy + (inner * sin(angle)).toFloat(),
                cx + (outer * cos(angle)).toFloat(), cy + (outer * sin(angle)).toFloat(),
                tickPaint
            )
            tick += 20
        }

        val angle = Math.toRadians((START_ANGLE + sweep).toDouble())
        val length = radius - stroke * 2.5f
        pointerPaint.strokeWidth = stroke / 2f
        canvas.drawLine(cx, cy, cx + (length * cos(angle)).toFloat(), cy + (length * sin(angle)).toFloat(), pointerPaint)
        canvas.drawCircle(cx, cy, stroke, pointerPaint)
    }

    private companion object {
        /** The dial starts bottom left (135° clockwise from 3 o'clock) and covers 270°. */
        const val START_ANGLE = 135f
        const val SWEEP = 270f
    }
}
