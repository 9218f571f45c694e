/*
 * Draws a counter value as a row of at least six digit bitmaps from BitmapCache, left to right.
 * Positions beyond the value's own digits are filled with a tinted zero. onMeasure sizes one digit
 * from the measured height times scale and reports a width of six digits. onDraw steps from the
 * most significant position down to the ones place.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import app.iap.BitmapCache
import screen.ScreenUtil
import app.ui2.AbstractDigitView

/**
 * Digital number renderer for mileage/total distance.
 */
class MileageDigitalView(context: Context, attrs: AttributeSet?) : AbstractDigitView(context, attrs) {

    private var digitWidth: Int = 0
    private var digitHeight: Int = 0
    private val paint: Paint
    var digitCount: Int = 1
    private val tintEnabled: Boolean = true
    private val tintFilter: PorterDuffColorFilter
    var value: Int = 0
    private val bounds: Rect = Rect()

    init {
        this.digitWidth = ScreenUtil.dpToPx(context, 17.0f)
        this.digitHeight = ScreenUtil.dpToPx(context, 24.0f)
        this.paint = Paint()
        // Applied only to the leading padding zeros. SRC_IN recolours the bitmap's opaque pixels
        // with the filter colour.
        this.tintFilter = PorterDuffColorFilter(-7829368, PorterDuff.Mode.SRC_IN)
        this.paint.setAntiAlias(true)
        // minOf(999999, 0) is 0, so digitCount starts at 0 and six padding zeros are drawn. value
        // and digitCount are separate public fields, and onDraw relies on digitCount to decide
        // where padding ends, so both must be set together.
        this.value = minOf(999999, 0)
        this.digitCount = if (value > 0) value.toString().length else 0
        requestLayout()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        var remainingValue = this.value
        var right = this.digitWidth
        val bottom = this.digitHeight
        // Example: value 472 with digitCount 3. Indices 6, 5 and 4 draw tinted zeros. Index 3 uses
        // comp 100, giving digit 4 with remainder 72. Index 2 uses comp 10, giving 7 with
        // remainder 2. Index 1 uses comp 1, giving 2.
        var index = Math.max(this.digitCount, 6)
        var left = 0
        while (index > 0) {
            bounds.set(left, 0, right, bottom)
            if (index > this.digitCount) {
                val bitmap = BitmapCache.loadBitmap(context, numDrawableResID[0], tintEnabled)
                paint.colorFilter = tintFilter
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, null, bounds, paint)
                }
            } else {
                val comp = Math.pow(10.0, (index - 1).toDouble()).toInt()
                val directionValue = remainingValue / comp
                remainingValue %= comp
                // The % 10 keeps the lookup within 0–9 when value has more digits than digitCount.
                // For example, 1234 with digitCount 3 gives 1234 / 100 = 12, which draws 2.
                val bitmap = BitmapCache.loadBitmap(context, numDrawableResID[directionValue % 10], tintEnabled)
                // The paint is shared with the padding branch, so the filter is cleared here; real
                // digits then draw in their bitmap colours.
                paint.colorFilter = null
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, null, bounds, paint)
                }
            }
            val next = this.digitWidth + right
            index--
            left = right
            right = next
        }
        canvas.restore()
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        this.digitHeight = this.measuredHeight
        // The width is truncated to an Int. Example: height 48 with scale 0.7 gives a digit width
        // of 33 and a measured width of 198.
        this.digitWidth = this.digitHeight.toFloat().times(scale).toInt()
        this.setMeasuredDimension(this.digitWidth * 6, this.digitHeight)
    }
}
