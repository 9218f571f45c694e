package app.guide

import androidx.lifecycle.lifecycleScope
import app.coroutines.AppDispatchers
import app.coroutines2.CoroutineBridge
import app.coroutines3.LoadPageDataCoroutine
import app.databinding.ItemBinding
import app.listeners.LayoutRunnable
import app.presenter.HistoryPresenter
import app.state.StateHolder
import speedometer.gpsspeedometer.gps.odometer.speed.activity.guide.GuideFragment3New

/**
 * kind picks both the action and the type target must have. A target that does not match its kind
 * throws ClassCastException.
 */
class TaskRunnable(
    val target: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            // Only kind 0 reaches this branch.
            0 -> (target as GuideFragment3New).updateLayout()
            // The loading flag is cleared and the state set to IDLE before the reload starts.
            1 -> (target as HistoryPresenter).let { presenter ->
                // Reset loading flag
                presenter.loading = false
                presenter.updateState(StateHolder.ViewState.IDLE)
                // With no host, the state is reset but nothing reloads.
                presenter.host?.let { host ->
                    val lifecycleScope = host.outer.lifecycleScope
                    // The load runs on the IO dispatcher inside the host's lifecycleScope, so it
                    // is cancelled with that lifecycle.
                    CoroutineBridge.launchCoroutine(
                        lifecycleScope,
                        AppDispatchers.io,
                        LoadPageDataCoroutine(host.outer, null),
                        2
                    )
                }
            }
            else -> (target as ItemBinding).let { binding1 ->
                if (binding1.action.lineCount > 1) {
                    // Runs only when the action text wraps past one line. lineCount is 0 until the
                    // text has been laid out.
                    binding1.divider.post(LayoutRunnable(binding1, 4))
                }
            }
        }
    }
}
