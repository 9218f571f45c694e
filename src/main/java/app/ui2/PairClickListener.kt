/*
 * Handles clicks in one of two ways chosen by kind, reading its two constructor values as that
 * kind needs. Kind 0 takes a speed-limit settings view and an AlertDialog. It launches
 * ResetMileageCoroutine in the lifecycle scope of the view's context, but only when that context
 * is a BaseActivity. Any other kind takes a RecyclerView holder and its adapter. It opens the
 * feedback image picker when the clicked item is the type 1 entry and the image limit is not
 * reached.
 */
package app.ui2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.coroutines2.CoroutineBridge
import app.utils.CompatUtils
import app.adapter.BaseItemAdapter
import app.controllers.FeedbackController
import kotlinx.coroutines.launch
import app.coroutines3.BaseActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.FeedbackActivity
import speedometer.gpsspeedometer.gps.odometer.speed.view.SettingsSpeedLimitView

class PairClickListener(private val kind: Int, private val first: Any, private val second: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val view = first as SettingsSpeedLimitView
                val ctx = view.getContext()
                if (ctx is BaseActivity) {
                    val activity = second as androidx.appcompat.app.AlertDialog
                    CompatUtils.getLifecycleScope(ctx as BaseActivity).launch(
                        block = ResetMileageCoroutine(view, activity, null)
                    )
                }
            }
            else -> {
                val holder = first as RecyclerView.ViewHolder
                val adapter = second as BaseItemAdapter<*, *>
                val position = holder.bindingAdapterPosition
                // -1 is RecyclerView.NO_POSITION, so clicks on an unbound holder are dropped.
                if (position != -1) {
                    val listener = adapter.itemClickTarget
                    if (listener != null) {
                        val feedbackActivity = listener.target as FeedbackActivity
                        val item = feedbackActivity.imageAdapter.items[position]
                        if (item.type == 1) {
                            // Count only real images (type 0)
                            val realImagesCount = feedbackActivity.imageAdapter.items.count { it.type == 0 }
                            // Type 1 entries are not counted, so four images plus the type 1 entry
                            // count as four.
                            if (realImagesCount < FeedbackController.MAX_IMAGES) {
                                feedbackActivity.pickerLauncher.value.show()
                            }
                        }
                    }
                }
            }
        }
    }
}
