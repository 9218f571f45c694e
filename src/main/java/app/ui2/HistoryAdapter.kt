/*
 * An adapter for the history list with two row types. Type 1 shows records wrapped in
 * IndicatorAction inside a swipeable HistoryItemView. Type 3 shows ad rows that load a banner and
 * can collapse away. Swipe state for record rows is kept in swipeManager, keyed by record id, so a
 * recycled view opens or closes to match the record it now shows. Child clicks in record rows come
 * back through onLazyClick, which toggles selection, forwards to ItemListener or asks the activity
 * to confirm. Ticked records are collected in selectedItems.
 */
package app.ui2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.HistoryAdBinding
import app.databinding.ItemBinding2
import app.map.ItemHolder
import app.history.HistoryRecord
import app.util.LazyClickListener
import app.ads3.HistoryHomeBanner
import app.adapter.MultiTypeAdapter
import app.style.UiStyle
import logging.AppLogger
import com.airbnb.lottie.LottieAnimationView
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.activity.HistoryListActivity
import speedometer.gpsspeedometer.gps.odometer.speed.view.HistoryItemView
import speedometer.gpsspeedometer.gps.odometer.speed.view.roundview.DJRoundClipConstraintLayout
import speedometer.gpsspeedometer.gps.odometer.speed.view.swipe.DragStateListener
import speedometer.gpsspeedometer.gps.odometer.speed.view.swipe.SwipeManager

class HistoryAdapter(val activity: HistoryListActivity) : MultiTypeAdapter<Indicator>(null), LazyClickListener {

    /** What the rows ask the screen to do. */
    interface ItemListener {
        /** The number of ticked records changed (edit mode). */
        fun onSelectionChanged(count: Int)

        fun openDetails(historyData: HistoryRecord)

        /** The record has no address yet; the tip is shown next to view. */
        fun showNoAddressPopup(view: View)

        fun showItemMenu(itemView: View, moreView: View, data: HistoryRecord)
    }

    var editMode = false
    var clickListener: ItemListener? = null
    val swipeManager = SwipeManager().apply { singleOpen = true }
    /**
     * Collects the banner helper of each ad row on every enabled bind.
     */
    val viewHolders = ArrayList<HistoryHomeBanner>()
    val selectedItems = ArrayList<HistoryRecord>()
    /**
     * The id, as a string, of the record row last swiped open; SwipeRevealListener sets it.
     */
    var lastRevealedKey = ""

    init {
        binders.put(1, object : MultiTypeAdapter.ItemBinder() {
            override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
                val v = LayoutInflater.from(context).inflate(R.layout.item_normal, parent, false)
                // missingId follows the lookup in progress, so the thrown message names the first
                // child that was not found.
                var missingId = R.id.header
                val header = v.findViewById<TextView>(R.id.header)
                if (header != null) {
                    missingId = R.id.history_item
                    val historyItem = v.findViewById<HistoryItemView>(R.id.history_item)
                    if (historyItem != null) {
                        val layout = v as ConstraintLayout
                        return BindingViewHolder(ItemBinding2(layout, header, historyItem))
                    }
                }
                throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(missingId))
            }

            override fun bindViewHolder(holder: RecyclerView.ViewHolder, i: Int, entry: Any?) {
                val b = holder as BindingViewHolder
                val data = entry as IndicatorAction
                // The header shows the label and is hidden when the label is null.
                b.binding.headerText.apply {
                    if (data.label != null) {
                        visibility = android.view.View.VISIBLE
                        text = data.label
                    } else {
                        visibility = android.view.View.GONE
                    }
                }
                val layout = b.binding.historyItem
                val key = data.host.id.toString()
                if (layout.layoutCount < 2) {
                    layout.requestLayout()
                }
                // A recycled view may still be registered under a previous record's key. That
                // entry is removed first, and the view is then registered under this record's id.
                swipeManager.layouts.values.remove(layout)
                swipeManager.layouts.put(key, layout)
                // Any drag in progress is stopped before the saved state is applied, so a gesture
                // from the previous record does not carry over.
                layout.aborted = true
                layout.dragHelper.abort()
                layout.setDragStateChangeListener(DragStateListener(swipeManager, key, layout))
                // restore the saved swipe state of this row
                if (!swipeManager.states.containsKey(key)) {
                    swipeManager.states.put(key, 0)
                    layout.close(false)
                } else {
                    // A stored state of 0, 1 or 4 restores the row as closed; any other stored
                    // state restores it as open.
                    val state = swipeManager.states[key]!!
                    if (state != 0 && state != 1 && state != 4) {
                        layout.open(false)
                    } else {
                        layout.close(false)
                    }
                }
                // Rows whose key is in lockedKeys cannot be dragged.
                layout.setLockDrag(swipeManager.lockedKeys.contains(key))
                b.binding.historyItem.setSwipeListener(SwipeRevealListener(this@HistoryAdapter, data))
                // bindItem receives the current editMode, so a change to editMode shows only after
                // refresh rebinds the rows.
                b.binding.historyItem.bindItem(data.host, i, this@HistoryAdapter.editMode)
                b.binding.historyItem.setOnChildClickListener(this@HistoryAdapter)
            }
        })
        binders.put(3, object : MultiTypeAdapter.ItemBinder() {
            override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
                val v = LayoutInflater.from(context).inflate(R.layout.history_ad, parent, false)
                var missingId = R.id.ad_container
                val adContainer = v.findViewById<FrameLayout>(R.id.ad_container)
                if (adContainer != null) {
                    missingId = R.id.ad_card
                    if (v.findViewById<DJRoundClipConstraintLayout>(R.id.ad_card) != null) {
                        val rootLayout = v as FrameLayout
                        missingId = R.id.loading
                        val loading = v.findViewById<LottieAnimationView>(R.id.loading)
                        if (loading != null) {
                            missingId = R.id.loading_alt
                            val loadingAlt = v.findViewById<LottieAnimationView>(R.id.loading_alt)
                            if (loadingAlt != null) {
                                val item = HistoryViewHolder(HistoryAdBinding(rootLayout, adContainer, rootLayout, loading, loadingAlt))
                                // SlideAnimationCallback.onFinished invokes this action when the
                                // banner finishes.
                                item.expandListener = ResetMarginAction(this@HistoryAdapter, 1)
                                return item
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(missingId))
            }

            override fun bindViewHolder(holder: RecyclerView.ViewHolder, i: Int, entry: Any?) {
                val b = holder as HistoryViewHolder
                val item = entry as HistoryAdData
                // Enabled rows go back to visible with height -2 (WRAP_CONTENT), which undoes the
                // zero height a disabled row may have left on a recycled view. Disabled rows get
                // GONE and height 0.
                if (item.enabled) {
                    b.binding.root.visibility = android.view.View.VISIBLE
                    b.binding.root.layoutParams = b.binding.root.layoutParams.apply { height = -2 }
                    viewHolders.add(b.swipeHelper)
                    val activity = activity
                    // Only one of the two loading animations is shown, chosen by
                    // UiStyle.isAlternate.
                    val isAlternate = UiStyle.isAlternate()
                    b.binding.let {
                        it.loading.visibility = if (isAlternate) android.view.View.GONE else android.view.View.VISIBLE
                        it.loadingAlt.visibility = if (isAlternate) android.view.View.VISIBLE else android.view.View.GONE
                    }
                    // The callback for this item is attached before loadAd, so the load's events
                    // reach the holder and item just bound.
                    b.swipeHelper.listener = SlideAnimationCallback(b, activity, item)
                    val container = b.binding.adContainer
                    b.swipeHelper.loadAd(activity, container)
                } else {
                    b.binding.root.visibility = android.view.View.GONE
                    b.binding.root.layoutParams = b.binding.root.layoutParams.apply { height = 0 }
                }
            }
        })
    }

    /** The rows now in the list (records and ad rows). */
    val boundHolders: List<Indicator>
        get() = items

    /** Binds every row again, e.g. after edit mode changed. */
    fun refresh() {
        notifyDataSetChanged()
    }

    override fun onLazyClick(view: View) {
        try {
            // The tag holds the clicked row's ItemHolder, and its position value picks the action.
            // 1 toggles selection, 2 shows the item menu, 3 opens details, 4 shows the no-address
            // tip, and 5 asks to confirm for this one record. Non-record items return, and
            // exceptions are only logged.
            val currentItemHolder = view.getTag(R.string.history_item_view) as ItemHolder<*>
            val currentView = currentItemHolder.itemView
            val currentRecord = currentItemHolder.item as? HistoryRecord ?: return

            when (currentItemHolder.position) {
                1 -> showPopMenu(currentRecord, view)
                2 -> clickListener?.showItemMenu(currentView, view, currentRecord)
                3 -> clickListener?.openDetails(currentRecord)
                4 -> clickListener?.showNoAddressPopup(currentView)
                5 -> activity.showConfirmDialog(listOf(currentRecord), true)
            }
        } catch (e: Exception) {
            val logger = AppLogger.instance
            logger.tag("HistoryListView")
            logger.log("Acme onLazyClick $e")
        }
    }

    /**
     * Keeps the record's selected flag and its membership in selectedItems in step. It then
     * reports the new count and rebinds every row so the ticks redraw.
     */
    private fun showPopMenu(item: HistoryRecord, view: View) {
        val list = selectedItems
        try {
            if (!list.contains(item)) {
                item.selected = true
                list.add(item)
            } else {
                item.selected = false
                list.remove(item)
            }
            clickListener?.onSelectionChanged(list.size)
            notifyDataSetChanged()
        } catch (e: Exception) {
            val logger = AppLogger.instance
            logger.tag("HistoryListView")
            logger.log("Acme onLazyClick $e")
        }
    }
}
