package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Page indicator of the guide pages: a rounded track split into pageCount equal parts, with the
 * part of currentPage highlighted. lineOffset moves the highlight along the track (in pixels), so
 * a pager can make it follow a swipe; 0 puts it on its page's part.
 */
class ViewPagerLineIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /** How many pages the track is split into; at least 1 is drawn. */
    var pageCount: Int = 1

    /** Index of the highlighted page, from 0. */
    var currentPage: Int = 0

    /** Extra shift of the highlight along the track, in pixels. */
    var lineOffset: Float = 0f

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#33FFFFFF") }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val rect = RectF()

    /** Length of the whole track: the width inside the padding. */
    val trackWidth: Float
        get() = (width - paddingLeft - paddingRight).coerceAtLeast(0).toFloat()

    /** Length of the highlight: one page's part of the track. */
    val lineWidth: Float
        get() = trackWidth / pageCount.coerceAtLeast(1)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val top = paddingTop.toFloat()
        val bottom = (height - paddingBottom).toFloat()
        if (bottom <= top || trackWidth <= 0f) return
        val radius = (bottom - top) / 2f
        val left = paddingLeft.toFloat()
        rect.set(left, top, left + trackWidth, bottom)
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        val page = currentPage.coerceIn(0, pageCount.coerceAtLeast(1) - 1)
        val start = (left + page * lineWidth + lineOffset).coerceIn(left, left + trackWidth - lineWidth)
        rect.set(start, top, start + lineWidth, bottom)
        canvas.drawRoundRect(rect, radius, radius, linePaint)
    }
}
