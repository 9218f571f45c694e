/*
 * A footer row for the history list's paging: one centered TextView per holder shows the current
 * load state, and a tap on it asks the trailing-load adapter for the next step. onCreateViewHolder
 * builds the view and its click handler once, and onBindViewHolder only swaps the text, so the
 * same holder serves every state as the library rebinds it.
 */
package app.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadState.LoadState
import com.chad.library.adapter.base.loadState.trailing.TrailingLoadStateAdapter
import speedometer.gpsspeedometer.gps.odometer.speed.R

/**
 * The row at the end of the history list that shows the paging state: loading, "no more trips"
 * once the last page is read, or a retry text after a failed read (a tap retries).
 */
class HistoryLoadMoreAdapter : TrailingLoadStateAdapter<RecyclerView.ViewHolder>(true) {

    private class StateHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): RecyclerView.ViewHolder {
        val text = TextView(parent.context)
        text.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        text.gravity = Gravity.CENTER
        val padding = parent.resources.getDimensionPixelOffset(R.dimen.default_padding)
        text.setPadding(padding, padding, padding, padding)
        text.setTextColor(ContextCompat.getColor(parent.context, R.color.history_text_secondary))
        val holder = StateHolder(text)
        /**
         * The handler reads loadState at tap time, not when the holder was made. Error retries,
         * NotLoading with pages left loads more, and Loading or the last page ignores the tap, so
         * repeated taps start no second load.
         */
        text.setOnClickListener {
            val state = this.loadState
            when (state) {
                is LoadState.Error -> invokeFailRetry()
                is LoadState.NotLoading -> if (!state.endOfPaginationReached) invokeLoadMore()
                else -> {}
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, loadState: LoadState) {
        // The cast holds because this adapter's onCreateViewHolder creates only StateHolders.
        val text = (holder as StateHolder).text
        text.setText(
            when (loadState) {
                is LoadState.Loading -> R.string.history_loading
                is LoadState.Error -> R.string.history_load_failed
                is LoadState.NotLoading ->
                    if (loadState.endOfPaginationReached) R.string.history_no_more else R.string.history_load_more
                else -> R.string.history_load_more
            }
        )
    }
}
