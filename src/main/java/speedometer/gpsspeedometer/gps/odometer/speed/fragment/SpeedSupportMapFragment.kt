/*
 * A map fragment that lays a full-size translucent layer over the map view. The layer reports each
 * touch down and up to touchListener. It then passes every event on to the view directly beneath
 * it, so the map still pans and zooms. The caller sets touchListener; while it is null, touches
 * still reach the map but nothing is reported.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.SupportMapFragment
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.activity.HistoryDetailsActivity

class SpeedSupportMapFragment : SupportMapFragment() {

    var touchListener: HistoryDetailsActivity.HistoryTouchListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        val activity = activity
        // When the fragment has no activity, the map view is returned without the layer.
        activity?.let {
            val frameLayout: FrameLayout = TouchInterceptLayout(it)
            frameLayout.setBackgroundColor(ContextCompat.getColor(it, R.color.P40000000))
            (view as ViewGroup).addView(frameLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            return view
        }
        return view
    }

    inner class TouchInterceptLayout(activity: FragmentActivity) : FrameLayout(activity) {
        /**
         * Only down and up are reported, not moves, and the event is still passed on to the map
         * view beneath this overlay.
         */
        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchListener?.onTouch()
                }
                MotionEvent.ACTION_UP -> {
                    touchListener?.onTouch()
                }
            }
            super.dispatchTouchEvent(event)
            val parentGroup = parent as? ViewGroup
            // The sibling just below the layer gets the same event. If the layer were the first
            // child, the index would be -1 and getChildAt returns null, so nothing would be
            // forwarded.
            parentGroup?.getChildAt(parentGroup.indexOfChild(this) - 1)?.dispatchTouchEvent(event)
            // Returning true claims the gesture, so the later move and up events of the same touch
            // also come here.
            return true
        }
    }
}
