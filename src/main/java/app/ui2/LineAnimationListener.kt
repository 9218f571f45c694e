/*
 * Reacts to the line animation of an EdgeLightView. On start it hides the flash view and shows the
 * line view, on end it posts a follow-up task to the view, and on cancel it clears the running
 * flag.
 */
package app.ui2

import android.animation.Animator
import android.view.View
import app.core.LoadRunnable
import logging.AppLogger

/**
 * Line animation listener
 *
 */
class LineAnimationListener(private val view: EdgeLightView) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        view.run {
            binding.flashAnimationView.visibility = View.GONE
            binding.lineAnimationView.visibility = View.VISIBLE
        }

        val logger = AppLogger.logger
        logger.tag("EdgeLightView2")
        logger.info("Line animation started")
    }

    override fun onAnimationEnd(animation: Animator) {
        val logger = AppLogger.logger
        logger.tag("EdgeLightView2")
        logger.info("Line animation ended")

        // Posting runs the follow-up on the view's message queue after this callback returns, not
        // inside it.
        view.post(LoadRunnable(view, 2))
    }

    override fun onAnimationCancel(animation: Animator) {
        view.apply {
            // Clearing the flag here is what lets startAnimations run again after a cancel.
            animationRunning = false
            val logger = AppLogger.logger
            logger.tag("EdgeLightView2")
            logger.info("Line animation cancelled")
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
        // No implementation needed
    }
}
