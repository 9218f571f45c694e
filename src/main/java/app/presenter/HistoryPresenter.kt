package app.presenter

import androidx.lifecycle.lifecycleScope
import app.coroutines3.LoadPageDataCoroutine
import com.chad.library.adapter.base.loadState.LoadState
import com.chad.library.adapter.base.loadState.trailing.TrailingLoadStateAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import speedometer.gpsspeedometer.gps.odometer.speed.activity.HistoryListActivity

/**
 * Paging of the history list: the list's trailing load-more row calls onLoad when the user
 * reaches the end, and the next page (10 trips) is read by LoadPageDataCoroutine. loading stays
 * set while a page is being read, so one page is read at a time.
 */
class HistoryPresenter(val host: HistoryListActivity?) : TrailingLoadStateAdapter.OnTrailingListener {

    @Volatile
    var loading: Boolean = false

    override fun onLoad() {
        val activity = host ?: return
        if (loading) return
        loading = true
        activity.lifecycleScope.launch(Dispatchers.IO) {
            LoadPageDataCoroutine(activity).invoke()
        }
    }

    override fun onFailRetry() {
        loading = false
        onLoad()
    }

    override fun isAllowLoading(): Boolean = !loading

    /** Shows state in the list's load-more row. */
    fun updateState(state: LoadState) {
        host?.adHolder?.trailingLoadState = state
    }
}
