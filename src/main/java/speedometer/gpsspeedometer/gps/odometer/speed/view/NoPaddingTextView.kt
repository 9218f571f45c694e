/*
 * Sizes and draws the text to the tight pixel box of its glyphs instead of the font's line height;
 * onMeasure fills textBounds, and onDraw then reads it.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class NoPaddingTextView : AppCompatTextView {
    private val textBounds = Rect()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onDraw(canvas: Canvas) {
        val text = text.toString()
        // Bounds are relative to the baseline, so negating them moves the glyphs to the corner: a
        // top of -30 draws at y 30. super.onDraw is not called, so only the plain string is drawn.
        val leftPadding = -textBounds.left
        val topPadding = -textBounds.top
        paint.color = currentTextColor
        canvas.drawText(text, leftPadding.toFloat(), topPadding.toFloat(), paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        paint.getTextBounds(text.toString(), 0, text.length, textBounds)
        setMeasuredDimension(textBounds.width(), textBounds.height())
    }
}
