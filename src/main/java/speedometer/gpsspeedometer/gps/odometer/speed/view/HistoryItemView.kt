/*
 * A swipeable history list row that shows a trip's distance, average speed, duration, move-mode
 * icon and route preview. bindItem takes a record, its list position and the selection flag. It
 * closes an open swipe, fills the text in the current unit, syncs the selected state, tags three
 * child views with ItemHolder objects, and then draws the route through setMapLocation. The route
 * is drawn twice: by a ReportUpMapView given the record's precomputed path and points, and by a
 * HistoryItemMapView whose GoogleMap camera is moved to the record's bounds.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import app.location3.MapUtils
import app.location3.SpeedFormatter
import app.location3.SpeedUnitUtils
import app.iap.AppUtils
import app.ui2.SwipeClickListener
import app.settings.AppSettings
import app.datastore2.DebugSettings
import app.config.AppConfig
import android.content.Context
import android.graphics.Outline
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import java.util.Locale
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum
import speedometer.gpsspeedometer.gps.odometer.speed.view.map.HistoryItemMapView
import speedometer.gpsspeedometer.gps.odometer.speed.view.map.ReportUpMapView
import speedometer.gpsspeedometer.gps.odometer.speed.view.swipe.SwipeRevealLayout
import app.history.HistoryRecord
import app.map.ItemHolder
import logging.AppLogger

class HistoryItemView(context: Context, attrs: AttributeSet?) :
    SwipeRevealLayout(context, attrs) {

    val mIvCheck: AppCompatImageView
    val mContentLayer: View
    val mMoreImageView: View
    val mMultiMapImage: HistoryItemMapView
    val mDescLayer: View
    val mTvOpenDetails: TextView
    val mTvDistance: TextView
    val mTvTime: TextView
    val mTvSpeed: TextView
    val mReportUpMapView: ReportUpMapView
    /**
     * Nullable, so bindItem sets the mode icon only when this lookup found a view.
     */
    val mModeIconIv: ImageView?

    var item: HistoryRecord? = null
    var position: Int = DEFAULT_POSITION
    var isSelectable: Boolean = false

    init {
        // A right-to-left locale inflates a different layout and uses drag edge 1 instead of 2.
        // The locale is read once here, not on each bind.
        val dragEdge: Int
        if (AppUtils.isRtlLocale(AppConfig.context)) {
            LayoutInflater.from(context).inflate(2131493011, this)
            dragEdge = 1
        } else {
            LayoutInflater.from(context).inflate(2131493010, this)
            dragEdge = 2
        }
        setDragEdge(dragEdge)
        mContentLayer = findViewById<View>(2131296643)
        mIvCheck = findViewById<AppCompatImageView>(2131296535)
        mMoreImageView = findViewById<View>(2131296563)
        mMultiMapImage = findViewById<HistoryItemMapView>(2131296951)
        mDescLayer = findViewById<View>(2131296729)
        mTvOpenDetails = findViewById<TextView>(2131296728)
        mTvDistance = findViewById<TextView>(2131296679)
        mTvTime = findViewById<TextView>(2131296705)
        mTvSpeed = findViewById<TextView>(2131296444)
        mReportUpMapView = findViewById<ReportUpMapView>(2131297478)
        mModeIconIv = findViewById<ImageView>(2131296863)
        mTvOpenDetails.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        mTvOpenDetails.paint.isAntiAlias = true
        mTvOpenDetails.text = mTvOpenDetails.resources.getString(2131886570)

        // The outline is a rectangle with corners rounded by one dimension resource, and
        // clipToOutline clips the row's content to it.
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                outline?.setRoundRect(0, 0, view!!.width, view.height, resources.getDimension(2131100026))
            }
        }
        clipToOutline = true
        // The negated offset is applied as padding on all four sides of the map image.
        val padding = -resources.getDimensionPixelOffset(2131099831)
        mMultiMapImage.setPadding(padding, padding, padding, padding)
    }

    /**
     * View.setSelected calls this when the selected state changes, so the isSelected assignment in
     * bindItem swaps the check icon between its two drawables.
     */
    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        if (selected) {
            mIvCheck.setImageResource(2131165598)
        } else {
            mIvCheck.setImageResource(2131165596)
        }
    }

    fun bindItem(itemData: HistoryRecord, pos: Int, isSelectable: Boolean) {
        this.isSelectable = isSelectable
        this.position = pos
        item = itemData
        // 2 is the opened swipe state
        if (state == 2) {
            close(false)
        }
        mIvCheck.isVisible = isSelectable
        val unit = AppSettings.current.unit
        // When this debug flag is on, the fixed string 999999 is shown with the unit instead of
        // the record's distance.
        val result = if (DebugSettings.isShowHistoryLongDistance()) {
            val meters = "999999"
            String.format("%s %s", meters, unit.distanceUnit)
        } else {
            // Metres to the unit's distance (km, mi or nmi), two decimals.
            val distance = SpeedFormatter.formatSpeed(unit, itemData.distance)
            String.format("%s %s", distance, unit.distanceUnit)
        }
        mTvDistance.text = result
        // m/s to the unit's speed, rounded to a whole number.
        val speedFormatted = SpeedUnitUtils.formatSpeed(unit, itemData.avgSpeed)
        mTvSpeed.text = String.format("%s %s", speedFormatted, unit.speedUnit)

        val seconds = itemData.duration
        // Duration is taken as whole seconds: 3725 gives 1 hour, 2 minutes and 5 seconds, shown as
        // 01:02:05, and a negative duration shows all zeros. Locale.ENGLISH keeps the digits ASCII
        // whatever the device locale.
        val timeStr = if (seconds < 0) {
            "00:00:00"
        } else {
            val hours = seconds / 3600
            val minutes = (seconds % 3600) / 60
            val secs = seconds % 60
            String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, secs)
        }
        mTvTime.text = timeStr

        mModeIconIv?.let {
            val move = itemData.moveMode
            // Cycling and motorcycle modes get their own icons; every other mode value falls back
            // to one default icon.
            val res = when {
                move == MoveModeEnum.Cycling.mode -> 2131165576
                move == MoveModeEnum.Motorcycle.mode -> 2131165669
                else -> 2131165583
            }
            it.setImageResource(res)
        }

        isSelected = itemData.selected
        setLockDrag(isSelectable)

        // Each tag holds the position, the record, a type and a view. The type is 1 for every
        // child in selection mode and otherwise 4, 5 or 3 per child. The description tag carries
        // the open-details text view rather than the layer itself.
        mDescLayer.setTag(2131886304, ItemHolder(position, item, if (this.isSelectable) 1 else 4, mTvOpenDetails))
        mContentLayer.setTag(2131886304, ItemHolder(position, item, if (this.isSelectable) 1 else 5, mContentLayer))
        mMoreImageView.setTag(2131886304, ItemHolder(position, item, if (this.isSelectable) 1 else 3, mMoreImageView))
        setMapLocation(itemData)
    }

    private fun setMapLocation(itemData: HistoryRecord) {
        // The description layer is hidden first and shown again only when no route can be drawn.
        mDescLayer.isVisible = false
        var locationList: ArrayList<LatLng>? = null
        // The first segment with at least two points is taken as the route; empty and single-point
        // segments are skipped.
        for (value in itemData.segments) {
            if (value.size > 1) {
                locationList = value
                break
            }
        }
        // If there is no such segment, no mapRect, or an empty end name or end address, both map
        // views are cleared so that a reused row does not keep the previous trip's route.
        if (locationList == null || itemData.mapRect == null || itemData.endName.isNullOrEmpty() || itemData.endAddress.isNullOrEmpty()) {
            mReportUpMapView.path = null
            mReportUpMapView.startPoint = null
            mReportUpMapView.endPoint = null
            mReportUpMapView.invalidate()
            mMultiMapImage.clearRoute()
            mDescLayer.isVisible = true
            return
        }
        // A stored bearing of exactly 0 counts as unset, like null, and the bearing is then
        // computed from the record's route.
        val bearing = if (itemData.bearing != null && itemData.bearing != 0.0F) {
            itemData.bearing!!
        } else {
            MapUtils.bearingOfRoute(itemData.route)
        }
        if (!AppSettings.current.isMapDark) {
            mReportUpMapView.setPathColor(0)
        } else {
            mReportUpMapView.setPathColor(ContextCompat.getColor(context, 2131034261))
        }
        val mapRect = itemData.mapRect!!
        mReportUpMapView.bearing = bearing
        mReportUpMapView.path = mapRect.path
        mReportUpMapView.pathPaint.isAntiAlias = false
        mReportUpMapView.startPoint = mapRect.startPoint
        mReportUpMapView.endPoint = mapRect.endPoint
        mReportUpMapView.mapWidth = mapRect.width
        mReportUpMapView.mapHeight = mapRect.height
        mReportUpMapView.invalidate()

        val bounds = mapRect.bounds
        try {
            // The bounds are stored on the view even when the map is still null, in which case the
            // method returns here without moving any camera.
            mMultiMapImage.bounds = bounds
            val map = mMultiMapImage.map ?: return
            if (bounds == null) {
                mMultiMapImage.clearRoute()
                return
            }
            val routePadding = mMultiMapImage.routePadding
            // Camera padding is half of routePadding when it is positive, otherwise 10; for
            // example, a routePadding of 40 gives 20. Any exception from these calls is logged,
            // and the map keeps whatever it already showed.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, if (routePadding > 0) routePadding / 2 else 10))
            map.mapType = GoogleMap.MAP_TYPE_NORMAL
        } catch (e: Exception) {
            AppLogger.tag("HistoryItemMapView")
            AppLogger.log("addMapRect: ${e.message}")
        }
    }

    fun setOnChildClickListener(onClickListener: View.OnClickListener) {
        mDescLayer.setOnClickListener(onClickListener)
        mContentLayer.setOnClickListener(onClickListener)
        // Only the more button goes through SwipeClickListener together with this row; the
        // description and content layers get the listener directly.
        val listener = SwipeClickListener(this, onClickListener)
        mMoreImageView.setOnClickListener(listener)
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
