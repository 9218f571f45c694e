/*
 * Draws a red dot near the top-end corner of an ImageView whenever notify is true. The dot's size
 * comes from a dimension attribute read once at construction, falling back to 8.scaleDimension.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import app.appdata.CommonAppBarAttrs

import dimension.scaleDimension

/**
 * 描述: <br>
 *     可显示通知图标的ImageView
 *
 */
class NotifyImageView(context: Context, attributeSet: AttributeSet) : AppCompatImageView(context, attributeSet) {
    /**
     * 通知标识
     */
    var notify: Boolean = false
        /**
         * JvmName stops the generated setter from clashing on the JVM with the explicit setNotify
         * function below. invalidate redraws the view so the dot appears or disappears.
         */
        @JvmName("updateNotify")
        set(value) {
            field = value
            invalidate()
        }
    /** Same as setting notify; the callers use this form. */
    fun setNotify(value: Boolean) {
        notify = value
    }

    /**
     * 画笔
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.RED
        style = Paint.Style.FILL
    }

    @SuppressLint("Recycle")
    private val radius = context.obtainStyledAttributes(attributeSet, CommonAppBarAttrs.notifyImageAttrs)
        .let {
            with(it) {
                getDimension(0, 8.scaleDimension).also {
                    recycle()
                }
            }
        }

    /**
     * 绘制
     *
     * @param canvas 画布
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (notify) {
            with(radius) {
                // radius acts as the dot's diameter. With radius 20, width 100 and no padding,
                // delta is 4, the centre is at (96, 4) and the drawn radius is 10.
                val delta = this / 5f
                canvas.drawCircle(measuredWidth - delta - paddingEnd, delta + paddingTop, this / 2, paint)
            }
        }
    }
}
