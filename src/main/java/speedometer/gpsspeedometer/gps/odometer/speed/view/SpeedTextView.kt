/*
 * Draws a speed as digit bitmaps, one slot per decimal digit, so the view grows and shrinks with
 * the value. setDistance or setSpeed stores the integer and its digit count, then requests layout
 * and redraw. onMeasure makes the width the digit count times one slot, and onDraw paints each
 * digit from most to least significant.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import app.appdata.CommonAppBarAttrs
import app.iap.BitmapCache
import screen.ScreenUtil
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum
import app.ui2.AbstractDigitView
import app.ui2.DistanceDisplay
import kotlin.math.pow
import kotlin.math.roundToInt

class SpeedTextView(context: Context, attr: AttributeSet?) : AbstractDigitView(
    context, attr
), DistanceDisplay {
    
    private val paint: Paint = Paint()
    private val digitBounds: Rect = Rect()

    /**
     * Number of decimal digits in displayedSpeed, which sets both the measured width and the bound
     * of the draw loop.
     */
    private var digitCount = 1
    /**
     * These are fallback sizes in dp. init replaces the height with the dimension resource and
     * then with attribute index 0 when it is set.
     */
    private var digitWidth: Int = ScreenUtil.dpToPx(context, 17f)
    private var digitHeight: Int = ScreenUtil.dpToPx(context, 24f)

    private var displayedSpeed: Int = 0

    init {
        paint.isAntiAlias = true
        if (!isInEditMode()) {
            digitHeight = getResources().getDimensionPixelSize(R.dimen.digital_height2)
        }

        val typedArray = context.obtainStyledAttributes(attr, CommonAppBarAttrs.styleableAttrs)

        digitHeight = typedArray.getDimensionPixelSize(0, digitHeight)
        typedArray.getBoolean(2, false)
        typedArray.recycle()

        if (!isInEditMode()) {
            setDistance(SpeedAndDistanceUnitEnum.KMH, 0f) // Default to KMH and 0 speed
        }
    }

    override fun setDistance(unit: SpeedAndDistanceUnitEnum, speed: Float) {
        // Speeds at or below zero show a single 0. Positive ones are converted, so 10 gives 36
        // KMH, 19 KNOT or 22 MPH, and a NaN becomes 0 when roundToInt throws.
        if (speed > 0f) {
            val convertedSpeed: Int = try {
                when (unit) {
                    SpeedAndDistanceUnitEnum.KNOT -> (speed * 3.6f / 1.852f).roundToInt()
                    SpeedAndDistanceUnitEnum.MPH -> (speed * 3.6f * 0.62f).roundToInt()
                    SpeedAndDistanceUnitEnum.KMH -> (speed * 3.6f).roundToInt()
                }
            } catch (e: Exception) {
                0
            }
            displayedSpeed = convertedSpeed
        } else {
            displayedSpeed = 0
        }

        // For 105 the string is "105", so three slots are measured and drawn.
        digitCount = displayedSpeed.toString().length
        requestLayout()
        invalidate()
    }

    override fun clear() = Unit

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        var remainingSpeed = displayedSpeed
        var left = 0
        var right = digitWidth
        val top = 0
        val bottom = digitHeight

        // With digitCount 3 and the value 105, the divisors are 100, 10, 1 and the digits are 1,
        // 0, 5.
        for (i in digitCount downTo 1) {
            val divisor = 10.0.pow((i - 1).toDouble()).toInt()
            val digit = remainingSpeed / divisor
            remainingSpeed -= digit * divisor
            digitBounds[left, top, right] = bottom
            left += digitWidth
            right += digitWidth

            val bitmap: Bitmap? = BitmapCache.loadBitmap(
                this.getContext(),
                numDrawableResID[digit % 10],
                !isInEditMode()
            )
            bitmap?.let {
                canvas.drawBitmap(it, null, digitBounds, paint)
            }
        }
        canvas.restore()
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // AT_MOST keeps the prior digitHeight, and the width spec is not consulted.
        if (heightMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.EXACTLY) {
            digitHeight = MeasureSpec.getSize(heightMeasureSpec)
        }
        digitWidth = (digitHeight * scale).toInt()
        setMeasuredDimension(digitCount * digitWidth, digitHeight)
    }

    fun setSpeed(speed: Float) {
        // No unit conversion or clamping happens here, and the value is only rounded.
        displayedSpeed = speed.roundToInt()
        digitCount = displayedSpeed.toString().length
        requestLayout()
        invalidate()
    }

}
