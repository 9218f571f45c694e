/*
 * A rounded history card built around a swipe layout, with a delete view and three tagged
 * children. setEditMode closes an open swipe, shows the delete view, passes the flag to
 * setLockDrag and re-tags the children. Unlike HistoryItemView, its tags carry position 0 and no
 * record. setOnChildClickListener also attaches the listener directly to all three children, with
 * no swipe wrapper.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import com.blankj.utilcode.util.SpanUtils
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import speedometer.gpsspeedometer.gps.odometer.speed.view.map.ReportUpMapView
import speedometer.gpsspeedometer.gps.odometer.speed.view.roundview.DJRoundClipConstraintLayout
import speedometer.gpsspeedometer.gps.odometer.speed.view.swipe.SwipeRevealLayout
import app.map.ItemHolder

class HistorySnapshotItemView constructor(context: Context, attrs: AttributeSet?) :
    DJRoundClipConstraintLayout(context, attrs, 0) {

    var swipeLayout: SwipeRevealLayout
    val mContentLayer: View
    val mMoreImageView: View
    val mDelImageView: View
    val mDescLayer: View

    @JvmField
    var isEditMode = false

    init {
        // The corner radius is applied before the layout is inflated, using the same dimension
        // that HistoryItemView uses for its outline.
        applyRadius(resources.getDimension(2131100026))
        LayoutInflater.from(context).inflate(2131493012, this)
        val topView = findViewById<HistoryItemTopView>(2131296803)
        swipeLayout = findViewById<SwipeRevealLayout>(2131297341)
        mContentLayer = findViewById<View>(2131296643)
        mDelImageView = findViewById<View>(2131296535)
        mMoreImageView = findViewById<View>(2131296563)
        val iconView = findViewById<ImageView>(2131297260)
        mDescLayer = findViewById<View>(2131296729)
        val tvOpenDetails = findViewById<TextView>(2131296728)
        val mapView = findViewById<ReportUpMapView>(2131297478)

        // The text is underlined like a link.
        SpanUtils.with(tvOpenDetails).append(resources.getString(2131886570)).setUnderline().create()
    }

    fun setEditMode(editMode: Boolean) {
        isEditMode = editMode
        val layout = swipeLayout
        // 2 is the opened swipe state
        if (layout.state == 2) {
            layout.close(false)
        }
        mDelImageView.isVisible = editMode
        swipeLayout.setLockDrag(editMode)

        // Each tag type is 1 in edit mode and otherwise 4, 5 or 3 per child. Both the description
        // tag and the content tag point at the description layer as their view.
        mDescLayer.setTag(2131886304, ItemHolder(0, null, if (isEditMode) 1 else 4, mDescLayer))
        mContentLayer.setTag(2131886304, ItemHolder(0, null, if (isEditMode) 1 else 5, mDescLayer))
        mMoreImageView.setTag(2131886304, ItemHolder(0, null, if (isEditMode) 1 else 3, mMoreImageView))
    }

    fun setOnChildClickListener(onClickListener: View.OnClickListener) {
        mDescLayer.setOnClickListener(onClickListener)
        mContentLayer.setOnClickListener(onClickListener)
        mMoreImageView.setOnClickListener(onClickListener)
    }
}
