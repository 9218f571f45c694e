package app.ui2

import androidx.constraintlayout.widget.ConstraintLayout
import logging.AppLogger
import speedometer.gpsspeedometer.gps.odometer.speed.view.ADHomeBannerLayoutView

/**
 * Takes no argument. kind 0 restores the banner and kind 1 marks on the history list that one of
 * its ad rows finished. Other kinds do nothing.
 */
class ResetMarginAction(private val target: Any, private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val view = target as ADHomeBannerLayoutView
                val params = view.layoutParams as ConstraintLayout.LayoutParams
                // This clears the negative bottom margin that BannerSlideListener sets, so the
                // banner is back in place before it is made visible.
                params.bottomMargin = 0
                view.setLayoutParams(params)
                view.setVisibility(android.view.View.VISIBLE)

                AppLogger.tag("ad_log_2")
                AppLogger.log("resetBottomMargin")
                return Unit
            }
            1 -> {
                val adapter = target as HistoryAdapter
                adapter.clickListener?.let {
                    // Nothing happens when no click listener is set.
                    adapter.activity.actionInvoked = true
                }
                return Unit
            }
            // No caller uses another kind.
            else -> return Unit
        }
    }
}
