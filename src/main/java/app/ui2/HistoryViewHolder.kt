/*
 * Holds an ad row's binding, its own banner helper created with the holder, and the action to run
 * once the banner finishes.
 */
package app.ui2

import androidx.recyclerview.widget.RecyclerView
import app.ads3.HistoryHomeBanner
import app.databinding.HistoryAdBinding

class HistoryViewHolder(binding: HistoryAdBinding) : RecyclerView.ViewHolder(binding.root) {
    val binding: HistoryAdBinding = binding
    var expandListener: ResetMarginAction? = null
    val swipeHelper = HistoryHomeBanner()
}
