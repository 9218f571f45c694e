/*
 * Loads the next ten history rows for HistoryListActivity, turns each into a HistoryRecord with
 * route thumbnail data, and appends them to the screen. invoke reads the page, builds records on
 * the IO dispatcher through BuildHistoryItemsCoroutine, then on the main thread has the activity
 * wrap them as list items and passes them to UpdateListUiCoroutine. The activity's pageNumber and
 * presenter.loading are shared state: each call advances the page, and loading is cleared whatever
 * the outcome.
 */
package app.coroutines3

import android.content.Context
import android.graphics.Path
import android.graphics.Point
import android.view.View
import logging.AppLogger
import app.util.AppUtils
import app.util.calculateDistance
import app.location.LocationSessionState
import app.location2.LocationAddressHelper
import app.location2.LatLngRequest
import app.history.HistoryRecord
import app.ui2.Indicator
import app.location2.RouteRecord
import com.chad.library.adapter.base.loadState.LoadState
import com.google.android.gms.maps.model.LatLngBounds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.sqrt
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.activity.HistoryListActivity

class LoadPageDataCoroutine(private val activity: HistoryListActivity) {

    suspend operator fun invoke() {
        try {
            val databaseHelper = AppUtils.getBaseApplication()
                .getViewModel()
            // Post-increment: the offset uses the old page number, so page 0 reads from offset 0
            // and leaves pageNumber at 1, and page 2 reads from offset 20.
            val offset = activity.pageNumber++ * 10
            val pageData = databaseHelper
                .getDatabase()
                .historyDao()
                .getPage(offset)

            AppLogger.tag("HistoryListActivity")
            AppLogger.d("loadPageData: ${activity.pageNumber} ${pageData.size}")

            // Address lookup and path building for every row happen off the main thread.
            val builtItems = withContext(Dispatchers.IO) {
                BuildHistoryItemsCoroutine(pageData).build()
            }

            withContext(Dispatchers.Main) {
                // buildItems reads and extends the screen's lists, so it runs on the main thread
                // with the other list changes.
                val newItems = activity.buildItems(builtItems, true)
                activity.displayItems.addAll(newItems)
                UpdateListUiCoroutine(activity, newItems, pageData).update()
            }
        } finally {
            // The next page may be requested now.
            activity.presenter.loading = false
        }
    }

    /**
     * Applies a loaded page to the views: the empty state, the edit action, the adapter contents
     * and the load-more footer.
     */
    class UpdateListUiCoroutine(
        private val activity: HistoryListActivity,
        private val newItems: MutableList<Indicator>,
        private val pageData: List<LatLngRequest>
    ) {
        suspend fun update() {
            activity.emptyView.visibility =
                if (activity.allItems.isEmpty()) View.VISIBLE else View.GONE

            // Keeps the current edit mode; the edit action shows only while there are trips.
            val panelVisible = activity.deletePanel.visibility == View.VISIBLE
            activity.setEditMode(panelVisible, true, activity.allItems.isNotEmpty())

            // After the increment in invoke, 1 means this was the first page (offset 0), so it
            // replaces the adapter's list; later pages are appended.
            if (activity.pageNumber == 1) {
                activity.contentAdapter.submitList(newItems)
            } else {
                activity.contentAdapter.addAll(newItems)
            }

            // fewer than a full page means there is nothing more to load
            activity.adHolder?.trailingLoadState = LoadState.NotLoading(pageData.size < 10)
        }
    }

    class BuildHistoryItemsCoroutine(
        private val stageEntityData: List<LatLngRequest>
    ) {
        /**
         * Each entity is converted, has its address filled in, and gets its thumbnail data; output
         * order matches the input.
         */
        suspend fun build(): List<HistoryRecord> {
            return stageEntityData.map { entity ->
                val record = LocationSessionState.toMapRecord(entity)
                LocationAddressHelper.completeHistoryDataAddress(record)
                buildOne(record)
            }
        }

        private fun buildOne(data: HistoryRecord): HistoryRecord {
            val boundsBuilder = LatLngBounds.Builder()
            var count = 0

            for (path in data.w) {
                for (latLng in path) {
                    boundsBuilder.include(latLng)
                    count++
                }
            }

            // 如果只有起始点和终点时
            if (count < 2 && data.E != null && data.F != null) {
                data.w.clear()
                data.w.add(arrayListOf(data.E!!, data.F!!))
                boundsBuilder.include(data.E!!)
                boundsBuilder.include(data.F!!)
                count += 2
            }

            // Reached only when there are no route points and E or F is missing.
            if (count == 0) {
                data.I = null
                return data
            }

            val context: Context = AppUtils.getContext()
            val svgSize =
                context.resources.getDimensionPixelOffset(R.dimen.base_svg_size)
            val bounds = boundsBuilder.build()
            // route sizes are read but not used
            for (i in data.w.indices) {
                data.w[i].size
            }
            val sw = bounds.southwest
            val ne = bounds.northeast

            // Scale per pixel: 1.8 times the calculateDistance value across the bounds, over the
            // pixel diagonal of the square. Example: svgSize 100 gives a diagonal of about 141.4;
            // a bounds value of 282.8 gives factor 3.6, so a point 36 units in lands at 10 px.
            var factor = 1.8f * calculateDistance(
                sw.longitude,
                ne.longitude,
                ne.latitude,
                sw.latitude
            ) / sqrt((svgSize * svgSize + svgSize * svgSize).toDouble())

            val globalPath = Path()
            val globalData = RouteRecord().apply {
                c = 0
                d = 0
            }

            var maxX = 0
            var maxY = 0

            data.w.forEachIndexed { outerIndex, route ->
                val minPath = Path()

                route.forEachIndexed { innerIndex, latLng ->
                    var x = calculateDistance(
                        sw.longitude, latLng.longitude,
                        ne.latitude, ne.latitude
                    ) / factor
                    var y = calculateDistance(
                        sw.longitude, sw.longitude,
                        ne.latitude, latLng.latitude
                    ) / factor

                    // x compares the point's longitude with the south-west corner and y its
                    // latitude with the north-east corner, and dividing by factor turns them into
                    // pixels. A factor of 0 can give infinite quotients, which are pinned to 0.
                    if (x.isInfinite()) x = 0.0
                    if (y.isInfinite()) y = 0.0

                    val intX = x.toInt()
                    val intY = y.toInt()

                    maxX = maxOf(maxX, intX)
                    maxY = maxOf(maxY, intY)

                    if (innerIndex == 0) {
                        minPath.moveTo(intX.toFloat(), intY.toFloat())
                    } else {
                        minPath.lineTo(intX.toFloat(), intY.toFloat())
                    }

                    when {
                        // a holds the first point of the first route and b the last point of the
                        // last; with a single point in total only a is set, because when stops at
                        // its first match.
                        outerIndex == 0 && innerIndex == 0 -> globalData.a =
                            Point().apply {
                                this.x = intX
                                this.y = intY
                            }

                        outerIndex == data.w.size - 1 && innerIndex == route.size - 1 -> globalData.b =
                            Point().apply {
                                this.x = intX
                                this.y = intY
                            }
                    }
                }

                globalPath.addPath(minPath)
            }

            // Half the unused width and height; for example svgSize 100 with maxX 60 gives c = 20.
            globalData.c = (svgSize - maxX) / 2
            globalData.d = (svgSize - maxY) / 2
            globalData.e = bounds
            globalData.f = globalPath

            data.I = globalData
            return data
        }
    }
}
