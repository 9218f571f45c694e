/*
 * Overlay that plays a line animation and a flash animation, guarded by the animationRunning flag.
 * startAnimations shows the view and starts the line animation. The listeners attached in init
 * clear the flag when either animation is cancelled. Detaching from the window stops both
 * animations and hides the view.
 */
package app.ui2

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.coroutines3.BaseActivity
import app.databinding.AnimatedViewBinding
import logging.AppLogger

class EdgeLightView : ConstraintLayout {
    // State tracking variables
    var animationRunning: Boolean = false

    /**
     * Inflated lazily on first access; init touches it, so the layout is built during
     * construction.
     */
    internal val binding: AnimatedViewBinding by lazy(LayoutBindingProvider(context, this))

    constructor (context: BaseActivity) : super(context, null, 0)

    init {
        // Set up animation listeners
        binding.lineAnimationView.addAnimatorListener(LineAnimationListener(this))
        binding.flashAnimationView.addAnimatorListener(FlashAnimationListener(this))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimations()
    }

    /**
     * Starts the line animation unless it is already running
     *
     */
    fun startAnimations() {
        val logger = AppLogger.logger
        logger.tag("EdgeLightView2")
        logger.info("Starting animations - animationRunning: $animationRunning")
        // A second call while the flag is set is ignored until a listener's cancel callback clears
        // it.
        if (animationRunning) {
            return
        }
        // The view must be shown again here, since stopAnimations leaves it GONE.
        visibility = View.VISIBLE
        animationRunning = true
        binding.lineAnimationView.visibility = View.VISIBLE
        binding.lineAnimationView.playAnimation()
    }

    /**
     * Stops all animations
     *
     */
    fun stopAnimations() {
        val logger = AppLogger.logger
        logger.tag("EdgeLightView2")
        logger.info("Stopping animations")
        // Cancelling lets the listeners' cancel callbacks clear animationRunning, so the next
        // start is not ignored.
        binding.lineAnimationView.cancelAnimation()
        binding.flashAnimationView.cancelAnimation()
        visibility = View.GONE
    }
}
