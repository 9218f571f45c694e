package rounddelegate

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import app.appdata.CommonAppBarAttrs

/**
 * Draws a view's background as a solid color with rounded corners. The corner radii come from the
 * view's XML attributes (CommonAppBarAttrs.roundViewAttrs) or setRadius; the color is the view's
 * own background color when it has one, or the one set later. refresh() applies both; the owner
 * calls it after each layout, so half-height corners follow the view's height. A view with no
 * color keeps its own background.
 */
class RoundDelegate(private val view: View, attrs: AttributeSet?) {

    private val drawable = GradientDrawable()
    private var hasColor = false
    private var gradientApplied = false

    var cornerRadius = 0f
    var topLeftRadius = 0f
    var topRightRadius = 0f
    var bottomLeftRadius = 0f
    var bottomRightRadius = 0f

    /** When true every corner is half the view's height, so the ends are semicircles. */
    var halfRoundCorner = false

    /** The background color; setting it redraws the background. */
    @set:JvmName("backgroundColorRef")
    var backgroundColor: Int = 0
        set(value) {
            field = value
            hasColor = true
            gradientApplied = false
            refresh()
        }

    init {
        if (attrs != null) {
            val array = view.context.obtainStyledAttributes(attrs, CommonAppBarAttrs.roundViewAttrs)
            bottomLeftRadius = array.getDimension(0, 0f)
            bottomRightRadius = array.getDimension(1, 0f)
            halfRoundCorner = array.getBoolean(2, false)
            cornerRadius = array.getDimension(3, 0f)
            topLeftRadius = array.getDimension(4, 0f)
            topRightRadius = array.getDimension(5, 0f)
            array.recycle()
        }
        val background = view.background
        if (background is ColorDrawable) {
            backgroundColor = background.color
        }
    }

    fun setBackgroundColor(color: Int) {
        backgroundColor = color
    }

    /** Same as setBackgroundColor. */
    fun setSolidColor(color: Int) {
        backgroundColor = color
    }

    /** Sets the radii given; the others keep their values. */
    fun setRadius(
        cornerRadius: Float = this.cornerRadius,
        topLeftRadius: Float = this.topLeftRadius,
        topRightRadius: Float = this.topRightRadius,
        bottomLeftRadius: Float = this.bottomLeftRadius,
        bottomRightRadius: Float = this.bottomRightRadius
    ) {
        this.cornerRadius = cornerRadius
        this.topLeftRadius = topLeftRadius
        this.topRightRadius = topRightRadius
        this.bottomLeftRadius = bottomLeftRadius
        this.bottomRightRadius = bottomRightRadius
        refresh()
    }

    /**
     * Redraws the background. A corner without its own radius takes cornerRadius; half-height
     * corners override both.
     */
    fun refresh() {
        if (!hasColor) return
        val radii = if (halfRoundCorner) {
            val half = view.height / 2f
            floatArrayOf(half, half, half, half, half, half, half, half)
        } else {
            val tl = if (topLeftRadius > 0f) topLeftRadius else cornerRadius
            val tr = if (topRightRadius > 0f) topRightRadius else cornerRadius
            val br = if (bottomRightRadius > 0f) bottomRightRadius else cornerRadius
            val bl = if (bottomLeftRadius > 0f) bottomLeftRadius else cornerRadius
            floatArrayOf(tl, tl, tr, tr, br, br, bl, bl)
        }
        drawable.cornerRadii = radii
        val gradient = colors
        if (gradientApplied && gradient != null) drawable.colors = gradient else drawable.setColor(backgroundColor)
        if (view.background !== drawable) {
            view.background = drawable
        } else {
            drawable.invalidateSelf()
        }
    }

    /** Gradient colours of the background, start to end; update() applies them. */
    var colors: IntArray? = null

    /** Draws the background as a left-to-right gradient of colors, with the view's corners. */
    fun update() {
        colors ?: return
        hasColor = true
        gradientApplied = true
        drawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
        refresh()
    }
}
