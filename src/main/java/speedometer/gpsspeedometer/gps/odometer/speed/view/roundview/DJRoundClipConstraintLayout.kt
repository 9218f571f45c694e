/*
 * Clips a ConstraintLayout to a rounded rectangle, using either one shared corner radius or four
 * separate ones read from XML attributes. Both the constructor and applyRadius end in updateRadii.
 * updateRadii packs the chosen radii into the eight-value array that draw and drawChild pass to
 * Path.addRoundRect on every frame. When halfRoundCorner is set, each layout pass replaces all
 * radii with half the height, so the ends become fully rounded.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view.roundview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import app.appdata.CommonAppBarAttrs

/**
 * 描述:可设置圆角的ConstraintLayout,通过裁剪绘制区域实现圆角
 *
 */
open class DJRoundClipConstraintLayout :
    ConstraintLayout {

    /**
     * Setting this calls requestLayout so that onLayout runs again and applies the half-height
     * radius. Turning it off keeps the last applied radii until applyRadius or updateRadii changes
     * them.
     */
    var halfRoundCorner = false
        set(value) {
            field = value
            requestLayout()
        }

    /**
     * clipPath and clipRect are reused by every draw and drawChild call, so each call resets the
     * path before adding the new rectangle.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    private val clipPath = Path()

    /**
     * 裁剪区域
     */
    private val clipRect = RectF()

    /**
     * 存储控制四个圆角半径
     */
    private val cornerRadii = FloatArray(8)

    /**
     * 通用圆角，如果设置后，topLeft/topRight/bottomLeft/bottomRight 可以不设置
     */
    var cornerRadius = 0f
        private set

    /*
     * 分别设置四个圆角
     */
    var topLeftRadius = 0f
        private set
    /**
     * Unlike the other corner radii, this one can be set from outside. A new value only reaches
     * cornerRadii after updateRadii is called and the view is redrawn.
     */
    var topRightRadius = 0f
    var bottomLeftRadius = 0f
        private set
    var bottomRightRadius = 0f
        private set

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        0
    ) {
        // Without attrs every radius stays 0, so cornerRadii stays all zeros and the clip is a
        // plain rectangle.
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, CommonAppBarAttrs.roundViewAttrs)
            cornerRadius =
                typedArray.getDimension(
                    3,
                    cornerRadius
                )
            halfRoundCorner =
                typedArray.getBoolean(
                    2,
                    halfRoundCorner
                )

            topLeftRadius =
                typedArray.getDimension(
                    4,
                    topLeftRadius
                )
            topRightRadius =
                typedArray.getDimension(
                    5,
                    topRightRadius
                )
            bottomLeftRadius =
                typedArray.getDimension(
                    0,
                    bottomLeftRadius
                )
            bottomRightRadius =
                typedArray.getDimension(
                    1,
                    bottomRightRadius
                )

            // updateRadii must run after all six reads so it sees the final values, and the typed
            // array is recycled only afterwards.
            updateRadii()
            typedArray.recycle()
        }
    }

    /**
     * 分别计算四个边角半径
     */
    fun updateRadii() {
        // Any positive per-corner radius picks this branch and cornerRadius is then ignored, so
        // unset corners get 0. For example, cornerRadius 12 with topLeft 8 gives
        // [8,8,0,0,0,0,0,0]. Each corner takes an x,y pair, in the order top-left, top-right,
        // bottom-right, bottom-left.
        if (topLeftRadius > 0 ||
            topRightRadius > 0 ||
            bottomRightRadius > 0 ||
            bottomLeftRadius > 0
        ) {
            //某个边有自己的半径，使用单独设置的值
            cornerRadii[0] = topLeftRadius
            cornerRadii[1] = topLeftRadius
            cornerRadii[2] = topRightRadius
            cornerRadii[3] = topRightRadius

            cornerRadii[4] = bottomRightRadius
            cornerRadii[5] = bottomRightRadius
            cornerRadii[6] = bottomLeftRadius
            cornerRadii[7] = bottomLeftRadius
        } else {
            //四个边都没有自己的半径，使用统一设置的值
            cornerRadii[0] = cornerRadius
            cornerRadii[1] = cornerRadius

            cornerRadii[2] = cornerRadius
            cornerRadii[3] = cornerRadius

            cornerRadii[4] = cornerRadius
            cornerRadii[5] = cornerRadius

            cornerRadii[6] = cornerRadius
            cornerRadii[7] = cornerRadius
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // With a height of 100 every corner becomes 50. applyRadius also zeroes the per-corner
        // values, so updateRadii takes the uniform branch.
        if (halfRoundCorner) {
            applyRadius(height / 2f)
        }
    }

    override fun draw(canvas: Canvas) {
        // The rounded clip wraps the whole super.draw call, and restoreToCount removes it
        // afterwards so it does not spill into later drawing on the same canvas.
        val checkpoint = canvas.save()
        clipPath.reset()
        clipRect.set(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
        clipPath.addRoundRect(clipRect, cornerRadii, Path.Direction.CW)
        canvas.clipPath(clipPath)
        super.draw(canvas)
        canvas.restoreToCount(checkpoint)
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        // Children get their own rounded clip only when there is no background. Otherwise they are
        // drawn with whatever clip the canvas already has.
        return if (background == null) {
            val checkpoint = canvas.save()
            clipPath.reset()
            clipRect.set(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
            clipPath.addRoundRect(clipRect, cornerRadii, Path.Direction.CW)
            canvas.clipPath(clipPath)
            val r = super.drawChild(canvas, child, drawingTime)
            canvas.restoreToCount(checkpoint)
            r
        } else {
            super.drawChild(canvas, child, drawingTime)
        }
    }

    /**
     * 使用统一圆角，并清除单独设置的四个圆角
     */
    fun applyRadius(radius: Float) {
        cornerRadius = radius
        topLeftRadius = 0f
        topRightRadius = 0f
        bottomLeftRadius = 0f
        bottomRightRadius = 0f
        updateRadii()
        postInvalidate()
    }
}
