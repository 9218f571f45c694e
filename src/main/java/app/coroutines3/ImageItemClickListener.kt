/*
 * Removes an attached picture from the feedback screen when a child view of its list item is
 * clicked. The item leaves the view model's image list first, and then its file is deleted.
 */
package app.coroutines3

import android.view.View
import java.io.File
import com.chad.library.adapter.base.BaseQuickAdapter
import speedometer.gpsspeedometer.gps.odometer.speed.activity.FeedbackActivity

class ImageItemClickListener(private val activity: FeedbackActivity) : BaseQuickAdapter.OnItemChildClickListener<FeedbackActivity.ImageItem> {
    override fun onItemClick(adapter: BaseQuickAdapter<FeedbackActivity.ImageItem, *>, view: View, position: Int) {
        val item = activity.imageAdapter.items.getOrNull(position)
        // A position outside the adapter's items, or an item without a file, ends the click with
        // no change.
        val file: File = item?.file ?: return
        val viewModel = activity.viewModel
        val currentItems = viewModel.images.value.toMutableList()
        currentItems.removeAll { it.file == file }
        // Keeps one type 1 entry in the list, adding it back if removing the picture left none.
        if (!currentItems.any { it.type == 1 }) {
            currentItems.add(FeedbackActivity.ImageItem(type = 1))
        }
        viewModel.images.value = currentItems
        // Delete errors are ignored; the list has already been updated.
        try {
            file.delete()
        } catch (_: Throwable) {
        }
    }
}
