/*
 * Holds one process-wide Matrix and a HashMap of bitmaps keyed by Int.
 */
package app.iap

import android.graphics.Bitmap
import android.graphics.Matrix

object ImageCache {

    val matrix = Matrix()
    val bitmapCache = HashMap<Int, Bitmap>()
}
