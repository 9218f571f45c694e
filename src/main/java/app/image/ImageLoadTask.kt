/*
 * Fetches an image over HTTP on whatever thread runs it, then decodes and scales it and passes it
 * to BitmapDelivery on the main thread. Every failure goes through ImageHelper.notifyFailure,
 * which hides the target's view. A 302 response starts a fresh task on a new thread for the
 * redirect target, so each hop of a redirect chain takes its own thread. Any response code other
 * than 200 or 302 fails.
 */
package app.image

import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextUtils
import app.ads.AdHelper
import app.bitmap.BitmapScaler
import speedometer.gpsspeedometer.gps.odometer.speed.R
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class ImageLoadTask(
    val url: String, 
    val context: Context, 
    val callback: ImageTarget
) : Runnable {

    override fun run() {
        var inputStream: InputStream? = null
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            // Connect timeout is 10 s and read timeout is 30 s; exceeding either throws, and the
            // catch below turns that into a failure.
            connection.connectTimeout = 10000
            connection.readTimeout = 30000
            connection.requestMethod = AdHelper.decode("", "")

            when (connection.responseCode) {
                HttpURLConnection.HTTP_OK -> {
                    inputStream = connection.inputStream
                    val bitmap = BitmapFactory.decodeStream(inputStream)
                    
                    // decodeStream returns null for data it cannot decode, and zero-sized or
                    // recycled bitmaps are rejected the same way.
                    if (bitmap == null || bitmap.isRecycled || bitmap.width == 0 || bitmap.height == 0) {
                        ImageHelper.notifyFailure(callback)
                    } else {
                        // Scale the image so its width matches the target dimension
                        val targetWidth = context.resources.getDimension(R.dimen.push_big_notification_icon_height_expanded_new)
                        // getDimension gives pixels as a float, so this is float division: a 96 px
                        // dimension and a 192 px wide bitmap give 0.5, and both axes use it, so
                        // the aspect ratio is kept.
                        val scaleRatio = targetWidth / bitmap.width
                        val scaledBitmap = BitmapScaler.scale(bitmap, scaleRatio, scaleRatio)
                        
                        if (scaledBitmap == null || scaledBitmap.isRecycled) {
                            ImageHelper.notifyFailure(callback)
                        } else {
                            ImageHelper.runOnMainThread(BitmapDelivery(callback, scaledBitmap))
                        }
                    }
                }
                HttpURLConnection.HTTP_MOVED_TEMP -> {
                    // Follow a temporary redirect on a new thread, unless it points back to the same URL
                    val redirectUrl = connection.getHeaderField(AdHelper.decode("", ""))
                    // TextUtils.isEmpty also covers a missing header (null). Only a direct
                    // self-redirect is caught here, not longer loops.
                    if (TextUtils.isEmpty(redirectUrl) || redirectUrl == url) {
                        ImageHelper.notifyFailure(callback)
                    } else {
                        Thread(ImageLoadTask(redirectUrl, context, callback)).start()
                    }
                }
                else -> {
                    ImageHelper.notifyFailure(callback)
                }
            }
            connection.disconnect()
        } catch (e: Throwable) {
            e.printStackTrace()
            ImageHelper.notifyFailure(callback)
        } finally {
            // The stream is closed whether or not decoding succeeded; a failure to close is only
            // logged.
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
