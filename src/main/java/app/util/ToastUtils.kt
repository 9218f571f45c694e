package app.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.coroutines.AppHolder
import speedometer.gpsspeedometer.gps.odometer.speed.BaseApplication

/**
 * Short toasts on the application context, from any thread: a call off the main thread is
 * posted to it. Nothing is shown before the application is set up.
 */
object ToastUtils {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** The running application. */
    @JvmStatic
    val baseApplication: BaseApplication
        get() = AppHolder.get() as BaseApplication

    @JvmStatic
    fun show(resId: Int) {
        val context = AppHolder.app ?: return
        show(context.getText(resId))
    }

    /** A short toast with [text]; the same as [showToastSafely]. */
    @JvmStatic
    fun b(text: CharSequence?) {
        show(text ?: return)
    }

    /** A short toast with [text]; a failure to show it is only printed. */
    @JvmStatic
    fun showToastSafely(text: CharSequence) {
        show(text)
    }

    private fun show(text: CharSequence) {
        val context = AppHolder.app ?: return
        val task = Runnable {
            try {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else mainHandler.post(task)
    }
}
