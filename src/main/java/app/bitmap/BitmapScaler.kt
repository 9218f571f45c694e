package app.bitmap

import android.graphics.Bitmap
import android.graphics.Matrix

/** Bitmap scaling for downloaded ad icons. */
object BitmapScaler {

    /** bitmap scaled by scaleX and scaleY; null when it cannot be scaled. */
    @JvmStatic
    fun scale(bitmap: Bitmap, scaleX: Float, scaleY: Float): Bitmap? {
        if (scaleX <= 0f || scaleY <= 0f || scaleX.isNaN() || scaleY.isNaN()) return null
        return try {
            val matrix = Matrix()
            matrix.postScale(scaleX, scaleY)
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
