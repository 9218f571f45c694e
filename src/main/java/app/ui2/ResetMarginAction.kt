package app.ui2

import androidx.constraintlayout.widget.ConstraintLayout
import speedometer.gpsspeedometer.gps.odometer.speed.view.ADHomeBannerLayoutView

/**
 * Takes no argument. kind 0 restores the banner and kind 1 flags the adapter's listener. Any other
 * kind runs the query and returns its result.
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

                X8.a_2.a.f("ad_log_2")
                X8.a_2.a.b("resetBottomMargin")
                return Unit
            }
            1 -> {
                val adapter = target as HistoryAdapter
                adapter.clickListener?.let {
                    // Nothing happens when no click listener is set.
                    it.outer.actionInvoked = true
                }
                return Unit
            }
            else -> {
                val holder = target as P0.v_2
                val query = holder.d()
                val database = holder.a as P0.q_2
                database.a()
                database.b()
                return database.i().J().p(query)
            }
        }
    }
}
