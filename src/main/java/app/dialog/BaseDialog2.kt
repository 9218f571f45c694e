/*
 * Base for dialogs using the BaseDialog style that swallow any exception thrown while showing or
 * dismissing. Every subclass except WarnSpeedDialog is also laid out edge to edge, with the
 * navigation bar hidden until the user swipes.
 */
package app.dialog

import android.content.Context
import androidx.appcompat.app.AppCompatDialog
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import speedometer.gpsspeedometer.gps.odometer.speed.R

abstract class BaseDialog2(context: Context) : AppCompatDialog(context, R.style.BaseDialog) {
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (ignored: Exception) {
        }
    }

    override fun show() {
        try {
            if (!isShowing) {
                super.show()
            }
            // WarnSpeedDialog keeps the default system bar handling. Every other subclass gets the
            // setup below on each show call, even when it is already showing.
            if (this !is WarnSpeedDialog) {

                this.window?.let { window ->
                    WindowCompat.setDecorFitsSystemWindows(window, false)

                    // 隐藏导航栏，滑动时临时显示
                    val controller = WindowInsetsControllerCompat(window, window.decorView)

                    controller.hide(WindowInsetsCompat.Type.navigationBars())
                    controller.systemBarsBehavior =
                        WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            }
        } catch (ignored: Exception) {
        }
    }
}
