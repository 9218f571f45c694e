/*
 * A RecyclerView that registers itself as its own recycler listener. When a row is recycled, it
 * clears that row's GoogleMap and sets the map type to none. Only BindingViewHolder holders are
 * handled, and any exception from the map is swallowed.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import app.ui2.BindingViewHolder
import app.ui2.CustomRecyclerView
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import logging.AppLogger

class HistoryListView(context: Context, attrs: AttributeSet?) : CustomRecyclerView(
    context, attrs
), RecyclerView.RecyclerListener {

    init {
        addRecyclerListener(this)
        // setHasFixedSize(true) tells RecyclerView that adapter changes do not alter the list's
        // own size.
        setHasFixedSize(true)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is BindingViewHolder) {
            AppLogger.tag("HistoryAdapter")
            AppLogger.log("onViewRecycled: ${holder.bindingAdapterPosition}")
            val mapView = holder.binding.historyItem.mMultiMapImage
            try {
                // 取消地图的绘制
                val map = mapView.map
                if (map != null) {
                    map.clear()
                    map.mapType = GoogleMap.MAP_TYPE_NONE
                }
            } catch (ignore: Exception) {
            }
        }
    }
}
