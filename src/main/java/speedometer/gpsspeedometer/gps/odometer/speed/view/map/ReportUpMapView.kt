package speedometer.gpsspeedometer.gps.odometer.speed.view.map

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import speedometer.gpsspeedometer.gps.odometer.speed.R
import kotlin.math.min

/**
 * Draws the route thumbnail of one history row (a RouteRecord built by LoadPageDataCoroutine):
 * the path in a square of base_svg_size, shifted by the centring offsets mapWidth/mapHeight,
 * scaled to fit this view and turned by -bearing about the centre so the trip's heading points up,
 * with a dot at the start and at the end point.
 */
class ReportUpMapView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var path: Path? = null
    var startPoint: Point? = null
    var endPoint: Point? = null
    var bearing: Float = 0f

    /** Horizontal and vertical offsets that centre the drawing in the thumbnail square. */
    var mapWidth: Int = 0
    var mapHeight: Int = 0

    private val defaultPathColor = ContextCompat.getColor(context, R.color.colorPolyLine)
    private val lineWidth = resources.getDimension(R.dimen.history_thumbnail_line_width)
    private val dotRadius = resources.getDimension(R.dimen.history_thumbnail_dot_radius)

    val pathPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = defaultPathColor
    }

    private val startPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.green)
    }

    private val endPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.history_route_end)
    }

    /** 0 keeps the default route colour; any other value is the colour to draw with. */
    fun setPathColor(color: Int) {
        pathPaint.color = if (color == 0) defaultPathColor else color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val route = path ?: return
        val svgSize = resources.getDimensionPixelOffset(R.dimen.base_svg_size).toFloat()
        val side = min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        if (svgSize <= 0f || side <= 0f) return
        val scale = side / svgSize
        canvas.save()
        canvas.translate(
            paddingLeft + (width - paddingLeft - paddingRight - side) / 2f,
            paddingTop + (height - paddingTop - paddingBottom - side) / 2f
        )
        canvas.scale(scale, scale)
        canvas.rotate(-bearing, svgSize / 2f, svgSize / 2f)
        canvas.translate(mapWidth.toFloat(), mapHeight.toFloat())
        pathPaint.strokeWidth = lineWidth / scale
        canvas.drawPath(route, pathPaint)
        startPoint?.let { canvas.drawCircle(it.x.toFloat(), it.y.toFloat(), dotRadius / scale, startPaint) }
        endPoint?.let { canvas.drawCircle(it.x.toFloat(), it.y.toFloat(), dotRadius / scale, endPaint) }
        canvas.restore()
    }
}
