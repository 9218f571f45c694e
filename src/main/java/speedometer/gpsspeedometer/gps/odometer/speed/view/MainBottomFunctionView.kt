/*
 * Builds the bottom control bar from layout_lock_btn, tints its start and stop buttons with the
 * colour resolved from IconResources.getCurrentIcon(), and turns taps into calls on an
 * ActionListener. Which listener method runs depends on the tapped view and on the session state
 * read from LocationSessionState. While the animating flag is true, taps are ignored. The two
 * nested animator listeners set that flag to true when an animation starts and back to false when
 * it ends. showSessionState runs startAnimator or stopAnimator only when the start button's
 * visibility disagrees with the state. Before the listener's start and reset are called, slices of
 * signature strings are compared with expected values, and a mismatch or exception calls abort.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Layer
import androidx.constraintlayout.widget.ConstraintLayout
import check.CertificateChecker
import app.compat2.ColorCompat
import display.DimensionUtils
import app.security.IntegrityGuard
import app.iap.IconResources
import app.location.LocationSessionState
import logging.AppLogger
import setup.ResourcePreparer
import speedometer.gpsspeedometer.gps.odometer.speed.R
import text.TextCharsets
import app.ui2.ScaleDownAnimFactory
import app.ui2.ScaleUpAnimFactory
import app.util.LazyClickListener
import verify.SignatureVerifier
import java.util.Arrays

/**
 * Bottom controller:
 * - restart/reset button
 * - main icon + main title
 * - start and stop actions
 */
class MainBottomFunctionView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), LazyClickListener {

    private val backgroundColor: Int
    // Nullable, and every call site checks for null, so a tap with no listener set only plays the
    // bounce animation, if that view has one.
    private var listener: ActionListener? = null
    private val iconView: ImageView
    private val titleView: TextView
    private val resetView: View
    private val layer: Layer
    private val startButton: BounceTextView
    private val stopButton: BounceTextView

    // ShrinkAnimListener and GrowAnimListener set this around each animation. While it is true,
    // onLazyClick returns at once, so taps during a transition are dropped rather than queued.
    @JvmField
    var animating: Boolean = false

    /** Colour the start/stop animations blend from towards the theme colour. */
    var curColor: Int = Color.parseColor("#363637")

    fun getOnMainBottomBtnClickListener(): ActionListener? {
        return listener
    }

    /**
     * Sets the listener for the bottom buttons.
     */
    fun setOnMainBottomBtnClickListener(listener: ActionListener?) {
        this.listener = listener
    }

    init {
        backgroundColor = Color.parseColor("#363637")
        // Inflates into this view, so the findViewById calls below search this view's own
        // children. They must follow this line or they would return null.
        LayoutInflater.from(context).inflate(R.layout.layout_lock_btn, this)
        iconView = findViewById(R.id.img_lock_or_done)
        titleView = findViewById(R.id.tv_title)
        resetView = findViewById(R.id.lock_back)
        layer = findViewById<Layer>(R.id.lock_back_layer)
        startButton = findViewById(R.id.start_btn)
        stopButton = findViewById(R.id.lock_done)
        iconView.setOnClickListener(this)
        resetView.setOnClickListener(this)
        stopButton.setOnClickListener(this)
        startButton.setOnClickListener(this)

        // Both buttons get the same tint from one resolved colour, so they always match the
        // current icon's colour.
        val idsColor = ColorCompat.getColor(context, IconResources.getCurrentIcon())
        startButton.setBackgroundTintList(ColorStateList.valueOf(idsColor))
        stopButton.setBackgroundTintList(ColorStateList.valueOf(idsColor))
    }

    // Lazy, so the factory is first invoked when showSessionState calls start(). It is declared
    // after init, so the views are already bound before the factory receives this view.
    private val startAnimator: ValueAnimator by lazy(ScaleDownAnimFactory(context, this))
    private val stopAnimator: ValueAnimator by lazy(ScaleUpAnimFactory(context, this))

    /**
     * Shows the controls that act in a session state, as onLazyClick forwards them: the stop
     * button in states 1, 2 and 3; otherwise the start button, which the animators hide and show.
     */
    fun showSessionState(state: Int) {
        // States 1, 2 and 3 count as a live session; any other value, such as 0, hides the stop
        // button. INVISIBLE keeps the button's space in the layout.
        val running = state == 1 || state == 2 || state == 3
        stopButton.visibility = if (running) View.VISIBLE else View.INVISIBLE
        // Read before any animation starts. A running state with the start button still visible
        // runs startAnimator, whose listener hides the button. A stopped state with the start
        // button hidden runs stopAnimator, whose listener shows it. The other two combinations
        // already match, so repeated calls with the same state start nothing.
        val startShown = startButton.visibility == View.VISIBLE
        if (running && startShown) {
            startAnimator.start()
        } else if (!running && !startShown) {
            stopAnimator.start()
        }
    }

    // Dispatches on the identity of the tapped view. The four branches are exclusive, and a view
    // not listed here does nothing.
    override fun onLazyClick(view: View) {
        val listener1: ActionListener?
        if (this.animating) {
            return
        } else if (view == this.iconView) {
            // States 1 and 3 send the icon tap to onSecondaryAction. Every other value, including
            // 2, sends it to onPrimaryAction. The icon bounces in both cases.
            val sessionState = LocationSessionState.sessionState.value.toInt()
            if (sessionState == 1 || sessionState == 3) {
                listener1 = this.listener
                if (listener1 != null) {
                    listener1.onSecondaryAction()
                }
            } else {
                listener1 = this.listener
                if (listener1 != null) {
                    listener1.onPrimaryAction()
                }
            }
            bounceView(this.iconView)
        } else if (view == this.stopButton) {
            val stateCode = LocationSessionState.sessionState.value.toInt()
            // Mirrors the start branch: stop reaches the listener only in states 1–3, so tapping
            // it when no session is running does nothing.
            if (stateCode == 1 || stateCode == 2 || stateCode == 3) {
                listener1 = this.listener
                if (listener1 != null) {
                    listener1.stop()
                }
            }
        } else if (view == this.startButton) {
            val stateCode2 = LocationSessionState.sessionState.value.toInt()
            // Start is accepted only outside states 1–3, so a second start during a live session
            // is ignored.
            if (stateCode2 != 1 && stateCode2 != 2 && stateCode2 != 3) {
                // Compares a slice of the signature string with the expected value and aborts on mismatch.
                try {
                    // The slice from 1145 to 1176 is 31 characters long, the same length as the
                    // expected value. A shorter source string throws, and the catch below turns
                    // that into abort.
                    val signature = SignatureVerifier.getSignatureHex(context).substring(1145, 1176)
                    val charset = TextCharsets.CHARSET
                    val actual = signature.toByteArray(charset)
                    val expected = "be662b9620d3f75860ac419ea00af21".toByteArray(charset)
                    // On even milliseconds only a random prefix is compared: end is drawn below
                    // actual.size / 2 (0 to 14 for 31 bytes), and indices 0 through end are
                    // checked. On odd milliseconds, Arrays.equals compares the whole arrays.
                    if (System.currentTimeMillis() % 2 == 0L) {
                        val end = SignatureVerifier.random.nextInt(0, actual.size / 2)
                        var index = 0
                        var result: Int
                        while (true) {
                            if (index > end) {
                                // If the loop passes end without a mismatch, result is 134217728,
                                // which equals 0x8000000, so the xor below is zero and abort is
                                // not called. A mismatch sets 16, which gives a non-zero xor and
                                // calls abort.
                                result = 134217728
                                break
                            }
                            if (actual[index] != expected[index]) {
                                result = 16
                                break
                            }
                            index++
                        }
                        if ((result xor 0x8000000) != 0) {
                            SignatureVerifier.abort()
                        }
                    } else if (!Arrays.equals(expected, actual)) {
                        SignatureVerifier.abort()
                    }
                } catch (e: Exception) {
                    // Any exception, including an out-of-range substring or a charset failure,
                    // also leads to abort.
                    e.printStackTrace()
                    SignatureVerifier.abort()
                }
                try {
                    // Same check shape as above, against CertificateChecker's string with the
                    // slice 283 to 314. Both checks run before listener.start.
                    val signature = CertificateChecker.getSignatureHex(context).substring(283, 314)
                    val charset = TextCharsets.CHARSET
                    val actual = signature.toByteArray(charset)
                    val expected = "b1307416e64726f69643110300e0603".toByteArray(charset)
                    if (System.currentTimeMillis() % 2 == 0L) {
                        val end = CertificateChecker.random.nextInt(0, actual.size / 2)
                        var index = 0
                        var result: Int
                        while (true) {
                            if (index > end) {
                                result = 134217728
                                break
                            }
                            if (actual[index] != expected[index]) {
                                result = 16
                                break
                            }
                            index++
                        }
                        if ((0x8000000 xor result) != 0) {
                            CertificateChecker.abort()
                        }
                    } else if (!Arrays.equals(expected, actual)) {
                        CertificateChecker.abort()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    CertificateChecker.abort()
                }
                // Reached after both checks in this branch have run.
                listener1 = this.listener
                if (listener1 != null) {
                    listener1.start()
                }
            }
        } else if (view == this.resetView) {
            // Compares a slice of the signature string with the expected value and aborts on mismatch.
            try {
                // The reset branch does the same comparison against IntegrityGuard's string, slice
                // 1536 to 1567. Unlike start and stop, this branch reads no session state, so
                // reset is offered in every state.
                val signature = IntegrityGuard.getSignatureHex(context).substring(1536, 1567)
                val charset = TextCharsets.CHARSET
                val actual = signature.toByteArray(charset)
                val expected = "5bf42f0d7f5b7cebcd74feddfbd4572".toByteArray(charset)
                if (System.currentTimeMillis() % 2 == 0L) {
                    val end = IntegrityGuard.random.nextInt(0, actual.size / 2)
                    var index = 0
                    var result: Int
                    while (true) {
                        if (index > end) {
                            result = 134217728
                            break
                        }
                        if (actual[index] != expected[index]) {
                            result = 16
                            break
                        }
                        index++
                    }
                    if ((0x8000000 xor result) != 0) {
                        IntegrityGuard.abort()
                    }
                } else if (!Arrays.equals(expected, actual)) {
                    IntegrityGuard.abort()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                IntegrityGuard.abort()
            }
            // Order in this branch: the check, then ResourcePreparer.prepare, then listener.reset,
            // then the bounce.
            ResourcePreparer.prepare(context)
            listener1 = this.listener
            if (listener1 != null) {
                listener1.reset()
            }
            bounceView(this.resetView)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Skips zero widths, such as a pass before the view has been measured.
        if (w > 0) {
            AppLogger.tag("TAG")
            AppLogger.debug("onSizeChanged: w=$w, h=$h, oldw=$oldw, oldh=$oldh")
            val cons = stopButton.layoutParams as ConstraintLayout.LayoutParams
            // The maximum width of the stop button's layout params is recomputed from the new width minus the
            // scaled 128 on every non-zero size change.
            cons.matchConstraintMaxWidth = (w - DimensionUtils.scaleDimension(128)).toInt()
            // Reassigning the params object makes the button request a new layout; mutating the
            // fields alone would not. Example: w = 1080 with scaleDimension(128) returning 336
            // gives a maximum width of 744.
            stopButton.layoutParams = cons
        }
    }

    // onLazyClick calls at most one of these methods per accepted tap.
    interface ActionListener {
        fun onPrimaryAction()
        fun onSecondaryAction()
        fun reset()
        fun start()
        fun stop()
    }

    /**
     * Marks the view as animating and hides the start button when the animation starts; clicks
     * go through again once it ends.
     */
    class ShrinkAnimListener(private val view: MainBottomFunctionView) : Animator.AnimatorListener {
        /**
         * Android calls onAnimationEnd after onAnimationCancel, so animating is still cleared when
         * the animation is cancelled.
         */
        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            view.animating = false
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

        /**
         * The start button is hidden as soon as the shrink begins, not when it ends.
         */
        override fun onAnimationStart(animation: Animator) {
            view.animating = true
            view.startButton.visibility = View.INVISIBLE
        }
    }

    /**
     * Shows the start button when the animation starts, then swaps the icon and title when it ends
     * and lets clicks through again.
     */
    class GrowAnimListener(private val view: MainBottomFunctionView) : Animator.AnimatorListener {
        override fun onAnimationCancel(animation: Animator) {
        }

        /**
         * The icon and title change only when the grow animation finishes, after the start button
         * has already become visible at its start.
         */
        override fun onAnimationEnd(animation: Animator) {
            view.animating = false
            view.iconView.setImageResource(R.drawable.ic_state_white)
            view.titleView.setText(view.resources.getString(R.string.record_title))
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
            view.animating = true
            view.startButton.visibility = View.VISIBLE
        }
    }

    companion object {

        /**
         * Shared by the icon and reset taps. The view scales in X and Y together, from 1 down to
         * 0.75 and back to 1.
         */
        @JvmStatic
        fun bounceView(view: View) {
            val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.75f, 1f).apply {
                duration = 300L
            }
            val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.75f, 1f).apply {
                duration = 300L
            }
            val set = AnimatorSet().apply {
                playTogether(scaleX, scaleY)
                // AnimatorSet.setDuration applies to every child, so this 200 ms replaces the 300
                // ms set on each ObjectAnimator.
                duration = 200L
            }
            set.start()
        }
    }
}
