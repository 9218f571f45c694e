/*
 * Logs each lifecycle event of the flash animation under the EdgeLightView2 tag. On cancel it also
 * clears the view's animationRunning flag, so a later startAnimations call runs.
 */
package app.ui2

import android.animation.Animator
import logging.AppLogger

/**
 * Flash animation listener
 *
 */
class FlashAnimationListener(private val view: EdgeLightView) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        val logger = AppLogger.logger
        logger.tag("EdgeLightView2")
        logger.info("Flash animation started")
    }

    override fun onAnimationEnd(animation: Animator) {
        val logger = AppLogger.logger
        logger.tag("EdgeLightView2")
        logger.info("Flash animation ended")
    }

    override fun onAnimationCancel(animation: Animator) {
        // Only the cancel callback changes state; ending normally leaves the flag as it was.
        view.apply {
            animationRunning = false
            val logger = AppLogger.logger
            logger.tag("EdgeLightView2")
            logger.info("Flash animation cancelled")
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
        val logger = AppLogger.logger
        logger.tag("EdgeLightView2")
        logger.info("Flash animation repeated")
    }
}
