package guide

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * One-time guide overlay of the main screen. It is added over the activity's content (id
 * R.id.guide, 0x7f090212, which onBackPressed looks up to remove it), dims the screen and cuts a
 * hole around the target of the current step. A tap moves to the next step; after the last one the
 * overlay removes itself and the listener's onGuideComplete runs.
 *
 * Steps come either as Config (MainActivity's app-bar guides, shown by show()) or as GuideStep
 * (the first-run user guide, shown by show(anchor, steps) then start()). Targets are looked up in
 * the root view given with the steps.
 */
@SuppressLint("ViewConstructor")
class GuideView(private val activity: Activity, private val style: Int) : FrameLayout(activity) {

    /**
     * A step: targetId is found in the root; top puts the step's bubble above the target;
     * paddingHorizontal/paddingVertical widen the hole; oval cuts an oval instead of a rounded
     * rectangle; gravity places the bubble (Gravity.START in landscape, BOTTOM otherwise);
     * cornerRadiusDp rounds the hole.
     */
    data class Config(
        val targetId: Int,
        val top: Boolean,
        val paddingHorizontal: Int,
        val paddingVertical: Int,
        val oval: Boolean,
        val gravity: Int,
        val cornerRadiusDp: Int,
    )

    /** A step of the first-run guide; horizontalTranslate shifts the bubble, in dp. */
    data class GuideStep(
        val targetId: Int,
        val top: Boolean = false,
        val marginHorizontal: Int = 0,
        val marginTop: Int = 0,
        val horizontalTranslate: Int = 0,
    )

    /** Told when the last step was tapped away. */
    interface ActionListener {
        fun onGuideComplete()
    }

    private var root: View? = null
    private val steps = ArrayList<Config>()
    private var index = 0
    private var listener: ActionListener? = null

    private val dimPaint = Paint().apply { color = DIM_COLOR }
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private val density = activity.resources.displayMetrics.density

    init {
        id = GUIDE_VIEW_ID
        setWillNotDraw(false)
        // A software layer lets the CLEAR paint cut through the dim colour.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        isClickable = true
    }

    fun setTargets(root: View, configs: List<Config>) {
        this.root = root
        steps.clear()
        steps.addAll(configs)
        index = 0
    }

    fun setOnGuideListener(listener: ActionListener?) {
        this.listener = listener
    }

    /** Shows the steps set by setTargets, starting with the first. */
    fun show() {
        if (steps.isEmpty() || root == null) return
        val content = activity.findViewById<ViewGroup?>(android.R.id.content) ?: return
        // Only one guide at a time.
        content.findViewById<View?>(GUIDE_VIEW_ID)?.let { content.removeView(it) }
        content.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        invalidate()
    }

    /** Sets the first-run steps on anchor; start() then shows them. */
    fun show(anchor: View, guideSteps: List<GuideStep>) {
        setTargets(anchor, guideSteps.map {
            Config(
                it.targetId,
                it.top,
                it.marginHorizontal,
                it.marginTop,
                false,
                if (it.top) Gravity.TOP else Gravity.BOTTOM,
                8,
            )
        })
    }

    fun start() {
        show()
    }

    /** Bounds of the current target relative to this overlay, widened by the step's padding. */
    private fun targetBounds(step: Config): RectF? {
        val target = root?.findViewById<View?>(step.targetId) ?: return null
        if (target.width == 0 || target.height == 0) return null
        val targetPos = IntArray(2)
        val ownPos = IntArray(2)
        target.getLocationInWindow(targetPos)
        getLocationInWindow(ownPos)
        val rect = Rect(
            targetPos[0] - ownPos[0],
            targetPos[1] - ownPos[1],
            targetPos[0] - ownPos[0] + target.width,
            targetPos[1] - ownPos[1] + target.height,
        )
        return RectF(
            (rect.left - step.paddingHorizontal).toFloat(),
            (rect.top - step.paddingVertical).toFloat(),
            (rect.right + step.paddingHorizontal).toFloat(),
            (rect.bottom + step.paddingVertical).toFloat(),
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), dimPaint)
        val step = steps.getOrNull(index) ?: return
        val hole = targetBounds(step) ?: return
        if (step.oval) {
            canvas.drawOval(hole, clearPaint)
        } else {
            val radius = step.cornerRadiusDp * density
            canvas.drawRoundRect(hole, radius, radius, clearPaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            next()
        }
        return true
    }

    /** Moves to the next step, or ends the guide after the last one. */
    fun next() {
        index++
        if (index < steps.size) {
            invalidate()
            return
        }
        (parent as? ViewGroup)?.removeView(this)
        listener?.onGuideComplete()
    }

    companion object {
        /** R.id.guide. */
        const val GUIDE_VIEW_ID = 2131296786

        /** 70 % black. */
        private val DIM_COLOR = Color.argb(179, 0, 0, 0)
    }
}
