package app.image

import android.graphics.Bitmap
import android.view.View

/** Shows a downloaded icon in its target view (run on the main thread). */
class BitmapDelivery(private val target: ImageTarget, private val bitmap: Bitmap) : Runnable {

    override fun run() {
        synchronized(target.lock ?: target) {
            target.view?.let {
                it.setImageBitmap(bitmap)
                it.visibility = View.VISIBLE
            }
        }
    }
}
