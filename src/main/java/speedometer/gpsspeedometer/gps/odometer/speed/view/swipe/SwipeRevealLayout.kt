/*
 * Lets the user drag the main layer sideways with a ViewDragHelper, clamped so it moves at most
 * the secondary layer's measured width toward the drag edge. On release the row opens or closes;
 * open and close either slide the layer (smoothSlideViewTo, advanced frame by frame in
 * computeScroll) or jump at once, setting state and letting onLayout place the layer for that
 * state. Each state change goes through onStateChanged, which tells the DragStateChangeListener
 * first and then the SwipeListener. lastLeft carries the layer's position between layout passes
 * while a drag or slide runs.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view.swipe

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.customview.widget.ViewDragHelper
import kotlin.math.abs
import kotlin.math.max

/**
 * A row that slides its main layer aside to reveal the layer behind it. The last child is the main
 * layer, the child before it the revealed (secondary) layer, which sits at the drag edge: with
 * DRAG_EDGE_RIGHT the main layer slides left and the secondary layer shows at the right.
 *
 * state is one of STATE_CLOSE (0), STATE_CLOSING (1), STATE_OPEN (2), STATE_OPENING (3) and
 * STATE_DRAGGING (4).
 */
open class SwipeRevealLayout(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    /** Callbacks for one row; each is optional. onRevealed runs when the row has opened. */
    abstract class SwipeListener {
        open fun onClosed() {}
        open fun onOpened() {}
        open fun onRevealed() {}
        /**
         * slideOffset is the moved distance over the secondary width, from 0 when closed to 1 when
         * open; for example, 60 px moved with a 120 px secondary layer gives 0.5.
         */
        open fun onSlide(slideOffset: Float) {}
    }

    /** Told of every state change, for keeping the state outside the view (SwipeManager). */
    interface DragStateChangeListener {
        fun onDragStateChanged(state: Int)
    }

    /**
     * Changed only by open, close, the drag callbacks and computeScroll.
     */
    var state: Int = STATE_CLOSE
        private set

    var dragEdge: Int = DRAG_EDGE_RIGHT
        private set

    /** Set by the adapter before it aborts a drag left over from an earlier binding. */
    @JvmField
    var aborted: Boolean = false

    /** Number of layout passes done; below 2 the adapter asks for another layout on bind. */
    var layoutCount: Int = 0
        private set

    /**
     * While true, no view is captured and touch falls back to the plain ViewGroup handling.
     */
    private var lockDrag = false
    private var swipeListener: SwipeListener? = null
    private var dragStateChangeListener: DragStateChangeListener? = null
    /**
     * Left edge of the main layer at the last move or layout; onLayout reuses it during a drag or
     * slide so a relayout does not snap the layer back.
     */
    private var lastLeft = 0

    private val dragCallback = object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            // A fresh capture clears aborted; only the main layer can be captured.
            aborted = false
            return !lockDrag && child === mainView
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            // With paddingLeft 0 and a 120 px secondary layer, DRAG_EDGE_RIGHT allows left from
            // -120 to 0, and DRAG_EDGE_LEFT allows 0 to 120.
            val range = secondaryWidth()
            return if (dragEdge == DRAG_EDGE_RIGHT) {
                left.coerceIn(paddingLeft - range, paddingLeft)
            } else {
                left.coerceIn(paddingLeft, paddingLeft + range)
            }
        }

        override fun getViewHorizontalDragRange(child: View): Int = secondaryWidth()

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // Worked case: secondary 120 px, a slow release 70 px out opens (70 > 60); a fast
            // release above FLING_VELOCITY toward the edge opens however far it moved.
            val moved = abs(releasedChild.left - paddingLeft)
            val towardsOpen = if (dragEdge == DRAG_EDGE_RIGHT) xvel < 0 else xvel > 0
            val fling = abs(xvel) > FLING_VELOCITY
            // A fling decides by its direction, a slow release by whether half the layer shows.
            val shouldOpen = if (fling) towardsOpen else moved > secondaryWidth() / 2
            if (shouldOpen) open(true) else close(true)
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            val range = secondaryWidth()
            if (range > 0) {
                swipeListener?.onSlide(abs(left - paddingLeft).toFloat() / range)
            }
            lastLeft = left
            invalidate()
        }

        // SETTLING is not mapped, so OPENING or CLOSING set by open or close stays until the
        // helper goes idle; at idle the layer's real position decides between CLOSE and OPEN.
        override fun onViewDragStateChanged(dragState: Int) {
            val previous = state
            when (dragState) {
                ViewDragHelper.STATE_DRAGGING -> state = STATE_DRAGGING
                ViewDragHelper.STATE_IDLE -> {
                    val main = mainView
                    state = if (main == null || main.left == paddingLeft) STATE_CLOSE else STATE_OPEN
                }
            }
            // Listeners hear only real changes.
            if (previous != state) {
                onStateChanged(previous)
            }
        }
    }

    @JvmField
    val dragHelper: ViewDragHelper = ViewDragHelper.create(this, 1.0f, dragCallback)

    /**
     * The main layer is the last child and the secondary layer the one before it; either is null
     * when there are too few children.
     */
    private val mainView: View?
        get() = if (childCount > 0) getChildAt(childCount - 1) else null

    private val secondaryView: View?
        get() = if (childCount > 1) getChildAt(childCount - 2) else null

    /**
     * Uses the measured width, so it is 0 before the first measure pass.
     */
    private fun secondaryWidth(): Int = secondaryView?.measuredWidth ?: 0

    /** 1 (DRAG_EDGE_LEFT) or 2 (DRAG_EDGE_RIGHT): the side the revealed layer sits on. */
    fun setDragEdge(edge: Int) {
        dragEdge = edge
        requestLayout()
    }

    fun setLockDrag(lock: Boolean) {
        lockDrag = lock
    }

    fun isDragLocked(): Boolean = lockDrag

    fun setSwipeListener(listener: SwipeListener?) {
        swipeListener = listener
    }

    fun setDragStateChangeListener(listener: DragStateChangeListener?) {
        dragStateChangeListener = listener
    }

    val isOpened: Boolean
        get() = state == STATE_OPEN

    val isClosed: Boolean
        get() = state == STATE_CLOSE

    /**
     * Left edge of the main layer when open; with DRAG_EDGE_RIGHT, paddingLeft 16 and a 120 px
     * secondary layer it is -104.
     */
    private fun openLeft(): Int =
        if (dragEdge == DRAG_EDGE_RIGHT) paddingLeft - secondaryWidth() else paddingLeft + secondaryWidth()

    /** Opens the row, sliding when animation is true, at once otherwise. */
    fun open(animation: Boolean) {
        val main = mainView
        val previous = state
        // A slide needs a laid-out view with a main layer; otherwise the state is set directly and
        // onLayout puts the layer at openLeft.
        if (animation && main != null && isLaidOut) {
            state = STATE_OPENING
            dragHelper.smoothSlideViewTo(main, openLeft(), main.top)
            postInvalidateOnAnimation()
        } else {
            // Stops any running slide so it cannot move the layer after the jump.
            dragHelper.abort()
            state = STATE_OPEN
            requestLayout()
        }
        // On the animated path this reports OPENING; OPEN follows when the slide ends.
        if (previous != state) onStateChanged(previous)
    }

    /** Closes the row, sliding when animation is true, at once otherwise. */
    fun close(animation: Boolean) {
        val main = mainView
        val previous = state
        if (animation && main != null && isLaidOut) {
            state = STATE_CLOSING
            dragHelper.smoothSlideViewTo(main, paddingLeft, main.top)
            postInvalidateOnAnimation()
        } else {
            dragHelper.abort()
            state = STATE_CLOSE
            requestLayout()
        }
        if (previous != state) onStateChanged(previous)
    }

    /**
     * The DragStateChangeListener runs before the SwipeListener; OPEN calls onOpened and then
     * onRevealed.
     */
    private fun onStateChanged(previous: Int) {
        dragStateChangeListener?.onDragStateChanged(state)
        when (state) {
            STATE_OPEN -> {
                swipeListener?.onOpened()
                swipeListener?.onRevealed()
            }
            STATE_CLOSE -> if (previous != STATE_CLOSE) swipeListener?.onClosed()
        }
    }

    /**
     * Called each frame while the slide runs; when settling stops with OPENING or CLOSING still
     * set, the state is finished as OPEN or CLOSE.
     */
    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation()
        } else if (state == STATE_OPENING || state == STATE_CLOSING) {
            val previous = state
            state = if (state == STATE_OPENING) STATE_OPEN else STATE_CLOSE
            onStateChanged(previous)
        }
    }

    /**
     * Intercepts only once the helper sees a drag, so taps still reach the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (lockDrag) return super.onInterceptTouchEvent(ev)
        return dragHelper.shouldInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (lockDrag) return super.onTouchEvent(event)
        dragHelper.processTouchEvent(event)
        // Returns true so the rest of the gesture keeps coming to the helper.
        return true
    }

    /**
     * Each visible child is measured on its own; a WRAP_CONTENT width is capped at the row's
     * available size, and the row takes the largest child plus padding.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var maxWidth = 0
        var maxHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            val lp = child.layoutParams
            val childWidthSpec = if (lp.width == LayoutParams.WRAP_CONTENT) {
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST)
            } else {
                getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight, lp.width)
            }
            val childHeightSpec = getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, lp.height)
            child.measure(childWidthSpec, childHeightSpec)
            maxWidth = max(maxWidth, child.measuredWidth)
            maxHeight = max(maxHeight, child.measuredHeight)
        }
        val width = resolveSize(maxWidth + paddingLeft + paddingRight, widthMeasureSpec)
        val height = resolveSize(maxHeight + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(width, height)
        // A MATCH_PARENT child of a wrap-content row takes the row's final height.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != GONE && child.layoutParams.height == LayoutParams.MATCH_PARENT &&
                child.measuredHeight != height - paddingTop - paddingBottom
            ) {
                child.measure(
                    MeasureSpec.makeMeasureSpec(child.measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - paddingTop - paddingBottom, MeasureSpec.EXACTLY)
                )
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The adapter reads this count to decide whether a bound row needs another layout.
        layoutCount++
        val top = paddingTop
        val secondary = secondaryView
        if (secondary != null) {
            // The secondary layer stays pinned to the drag edge; a 400 px row with paddingRight 0
            // and a 120 px secondary layer places it at left 280 for DRAG_EDGE_RIGHT.
            val left = if (dragEdge == DRAG_EDGE_RIGHT) r - l - paddingRight - secondary.measuredWidth else paddingLeft
            secondary.layout(left, top, left + secondary.measuredWidth, top + secondary.measuredHeight)
        }
        val main = mainView ?: return
        // While a drag or slide runs the helper owns the main layer's position.
        val left = when (state) {
            STATE_OPEN -> openLeft()
            STATE_DRAGGING, STATE_OPENING, STATE_CLOSING -> lastLeft
            else -> paddingLeft
        }
        main.layout(left, top, left + main.measuredWidth, top + main.measuredHeight)
        // Keeps lastLeft matching the placed layer for the next drag or relayout.
        lastLeft = left
    }

    /**
     * Children added without params fill the width and wrap their height.
     */
    override fun generateDefaultLayoutParams(): LayoutParams =
        LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = LayoutParams(context, attrs)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams =
        LayoutParams(p ?: generateDefaultLayoutParams())

    companion object {
        const val STATE_CLOSE = 0
        const val STATE_CLOSING = 1
        const val STATE_OPEN = 2
        const val STATE_OPENING = 3
        const val STATE_DRAGGING = 4

        const val DRAG_EDGE_LEFT = 1
        const val DRAG_EDGE_RIGHT = 2

        // Release speed in pixels per second, as ViewDragHelper reports it, above which a release
        // counts as a fling.
        private const val FLING_VELOCITY = 300f
    }
}
