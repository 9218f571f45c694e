/*
 * Loads a native ad's icon into the ad view's ImageView. A drawable the ad already holds is set at
 * once, an icon known only by URI is fetched by an ImageLoadTask on a new thread, and a missing
 * icon, URI or ImageView hides the icon view. runOnMainThread lets that worker hand results back
 * to the UI thread, and notifyFailure is the shared failure path that hides the target's view
 * there.
 */
package app.image

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.nativead.NativeAd

object ImageHelper {
    @JvmStatic
    fun notifyFailure(callback: ImageTarget) {
        // The view is read and hidden inside the action, so the change always happens on the main
        // thread.
        runOnMainThread { callback.view?.visibility = View.GONE }
    }

    @JvmStatic
    fun runOnMainThread(action: Runnable) {
        // If the looper check throws, the caller is treated as off the main thread, so the action
        // is posted rather than run directly.
        val isMainThread = try {
            Looper.myLooper() == Looper.getMainLooper()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        
        if (isMainThread) {
            action.run()
        } else {
            // Posted actions run later, after this method has returned to its caller.
            Handler(Looper.getMainLooper()).post { action.run() }
        }
    }

    @JvmStatic
    fun loadNativeAdIcon(context: Context, ad: NativeAd, nativeAdView: NativeAdView, lock: Any) {
        val icon = ad.icon
        val iconView = nativeAdView.iconView
        
        if (icon != null && iconView is ImageView) {
            val imageView = iconView
            if (icon.drawable != null) {
                imageView.setImageDrawable(icon.drawable)
            } else {
                val uriString = icon.uri?.toString()
                if (uriString != null) {
                    // The target carries the image view and the caller's lock to the background
                    // task.
                    val target = ImageTarget().apply {
                        this.lock = lock
                        view = imageView
                    }
                    Thread(ImageLoadTask(uriString, context, target)).start()
                } else {
                    imageView.visibility = View.GONE
                }
            }
        } else {
            iconView?.visibility = View.GONE
        }
    }
}
