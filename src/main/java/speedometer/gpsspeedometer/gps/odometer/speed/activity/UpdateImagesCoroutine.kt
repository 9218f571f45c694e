/*
 * Sends every image list the view model emits to the image adapter.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity

import kotlinx.coroutines.flow.collectLatest

suspend fun FeedbackActivity.updateImages() {

    viewModel.images.collectLatest { images ->
        imageAdapter.submitList(images)
    }
}
