/*
 * Runs one of three deferred actions chosen by kind: 0 calls updateLayout on a GuideFragment3New,
 * 1 restarts a HistoryPresenter's page loading, and any other value checks an ItemBinding's text.
 */
package app.guide

import androidx.lifecycle.lifecycleScope
import app.coroutines.AppDispatchers
import app.coroutines3.LoadPageDataCoroutine
import app.databinding.ItemBinding
import app.listeners.LayoutRunnable
import app.presenter.HistoryPresenter
import com.chad.library.adapter.base.loadState.LoadState
import kotlinx.coroutines.launch
import speedometer.gpsspeedometer.gps.odometer.speed.activity.guide.GuideFragment3New

/**
 * target is cast to the type that kind selects, so a mismatched pair throws ClassCastException
 * only when run.
 */
class TaskRunnable(
    val target: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as GuideFragment3New).updateLayout()
            1 -> (target as HistoryPresenter).let { presenter ->
                // Reset loading flag
                presenter.loading = false
                presenter.updateState(LoadState.None)
                // Without a host nothing is loaded; otherwise the load runs on AppDispatchers.io
                // in the host's lifecycleScope and is cancelled when that lifecycle is destroyed.
                presenter.host?.let { host ->
                    val lifecycleScope = host.lifecycleScope
                    lifecycleScope.launch(AppDispatchers.io) {
                        LoadPageDataCoroutine(host).invoke()
                    }
                }
            }
            else -> (target as ItemBinding).let { binding1 ->
                if (binding1.action.lineCount > 1) {
                    binding1.divider.post(LayoutRunnable(binding1, 4))
                }
            }
        }
    }
}
