/*
 * Draws a speed as exactly three digit bitmaps, so values below 100 get leading zeros. setDistance
 * or setSpeed stores an integer and requests layout and redraw. onMeasure sizes each slot from the
 * height and the inherited scale. onDraw splits the value into hundreds, tens and units and paints
 * a bitmap from BitmapCache for each slot.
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

class SpeedGuideTextView(context: Context, attrs: AttributeSet?) :
    AbstractDigitView(context, attrs), DistanceDisplay {
    private val paint: Paint = Paint()
    private val digitBounds: Rect = Rect()
    private var digitHeight: Int
    private var digitWidth: Int
    private var displayedSpeed: Int = 0

    init {
        // These are fallback sizes in dp. The height is then replaced by the dimension resource
        // and finally by attribute index 0 when it is set.
        digitWidth = ScreenUtil.dpToPx(context, 17f)
        digitHeight = ScreenUtil.dpToPx(context, 24f)

        paint.isAntiAlias = true
        if (!isInEditMode()) {
            digitHeight = getResources().getDimensionPixelSize(R.dimen.digital_height2)
        }

        val typedArray = context.obtainStyledAttributes(attrs, CommonAppBarAttrs.styleableAttrs)
        digitHeight = typedArray.getDimensionPixelSize(0, digitHeight)
        typedArray.getBoolean(2, false)
        typedArray.recycle()

        if (!(isInEditMode())) {
            setDistance(SpeedAndDistanceUnitEnum.KMH, 0f) // Default to KMH and 0 speed
        }
    }


    override fun setDistance(unit: SpeedAndDistanceUnitEnum, speed: Float) {
        // Non-positive speeds show three zero digits. Positive ones are scaled by 3.6 for KMH,
        // then divided by 1.852 for KNOT or multiplied by 0.62 for MPH, so 10 gives 36, 19 or 22.
        // A NaN that makes roundToInt throw gives 0.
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

        displayedSpeed.toString()
        requestLayout()
        invalidate()
    }


    override fun clear() = Unit


    override fun onDraw(canvas: Canvas) {
        canvas.save()
        var speed = displayedSpeed
        var left = 0
        var right = digitWidth
        val top = 0
        val bottom = digitHeight

        // The divisors run 100, 10, 1. For 42 the digits are 0, 4 and 2, and each is subtracted
        // from speed before the next slot.
        for (i in 3 downTo 1) {
            val divisor = 10.0.pow((i - 1).toDouble()).toInt()
            val digit = speed / divisor
            speed -= digit * divisor
            // This calls Rect.set with left, top, right, bottom, and the next slot starts one
            // digit width further right.
            digitBounds[left, top, right] = bottom
            left += digitWidth
            right += digitWidth

            val bitmap: Bitmap? =
                if (digit == 0 && i == 3) {
                    BitmapCache.loadBitmap(
                        context, R.drawable.ic_0,
                        !isInEditMode()
                    )
                } else {
                    BitmapCache.loadBitmap(
                        context,
                        numDrawableResID[digit % 10],
                        !isInEditMode()
                    )
                }
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, digitBounds, paint)
            }
        }
        canvas.restore()
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // AT_MOST keeps the previous digitHeight, and the width spec is ignored. A 60 px height
        // with scale 0.5 measures 90 by 60.
        if (heightMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.EXACTLY) {
            digitHeight = MeasureSpec.getSize(heightMeasureSpec)
        }
        digitWidth = (digitHeight * scale).toInt()
        setMeasuredDimension(3 * digitWidth, digitHeight)
    }
    /**
     * Only rounds, with no unit conversion and no clamp of non-positive values, unlike
     * setDistance.
     */
    fun setSpeed(speed: Float) {
        displayedSpeed = speed.roundToInt()
        displayedSpeed.toString()
        requestLayout()
        invalidate()
    }


}
