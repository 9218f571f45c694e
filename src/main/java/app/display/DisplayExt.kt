package app.display

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

/**
 * True when this context belongs to an activity whose window is in immersive mode (the system bars
 * hidden until swiped in). A context without an activity is not immersive.
 */
@Suppress("DEPRECATION")
fun Context.isImmersive(): Boolean {
    var ctx: Context? = this
    while (ctx is ContextWrapper && ctx !is Activity) {
        ctx = ctx.baseContext
    }
    val activity = ctx as? Activity ?: return false
    val flags = activity.window?.decorView?.systemUiVisibility ?: return false
    return (flags and (View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)) != 0
}
