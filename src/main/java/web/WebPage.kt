package web

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log

/**
 * Opens a web page (the privacy policy of the side menu) in the browser.
 */
object WebPage {

    /** The colour the caller asks for the page's toolbar; a plain browser intent cannot use it. */
    @JvmStatic
    fun open(activity: Activity, url: String, toolbarColor: Int) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Log.w("WebPage", "no browser for $url", e)
        }
    }
}
