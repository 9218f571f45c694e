/*
 * A dialog explaining why location access is needed, with confirm and cancel buttons reported to a
 * Listener. It is neither back- nor outside-cancelable, so the user leaves it through its buttons.
 * Cancel calls onCancel and then dismisses, while confirm leaves closing to the listener. The
 * window size depends on CoroutineBridge.level: at 0 it is three times a dimension wide, full
 * height and without a status bar; otherwise it is full width. show tints the confirm button, logs
 * analytics and, on immersive contexts, hides the navigation bar.
 */
package app.dialog

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.TextView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import speedometer.gpsspeedometer.gps.odometer.speed.R
import app.compat2.ColorCompat
import app.coroutines2.CoroutineBridge
import app.datastore2.DebugSettings
import app.display.isImmersive
import app.iap.IconResources
import app.util.Analytics
import app.util.LazyClickListener
import speedometer.gpsspeedometer.gps.odometer.speed.view.PermissionExplainView

class LocationPermissionDialog(context: Context) : BaseDialog2(context), LazyClickListener {
    /**
     * The views are looked up once in init by id and stay null if the layout lacks that id.
     */
    val cancelView: TextView?
    val confirmView: TextView?
    var listener: Listener? = null
    val textView: TextView?

    init {
        setContentView(R.layout.location_permission)
        textView = findViewById(R.id.text)
        confirmView = findViewById(R.id.confirm_view)
        cancelView = findViewById(R.id.cacnel_view)
        val permissionExplainView = findViewById<PermissionExplainView>(R.id.location_explain_view)
        confirmView?.setOnClickListener(this)
        cancelView?.setOnClickListener(this)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        if (CoroutineBridge.level == 0) {
            val attributes = window?.getAttributes()
            val dimensionPixelSize = context.resources.getDimensionPixelSize(R.dimen.dp_346_5)
            // For example, if dp_346_5 resolves to 1000 px, the window is 3000 px wide.
            attributes?.width = dimensionPixelSize * 3
            attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
            // WindowInsetsController exists from API 30; older versions hide the status bar with
            // FLAG_FULLSCREEN instead.
            if (Build.VERSION.SDK_INT >= 30) {
                window?.insetsController?.hide(WindowInsets.Type.statusBars())
            } else {
                window?.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            }
            // The edited attributes are passed back through setAttributes so the window applies
            // the new size.
            window?.setAttributes(attributes)
            window?.setBackgroundDrawableResource(R.color.alpha)
        } else {
            window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
            window?.setAttributes(window?.attributes)
        }
    }

    override fun onLazyClick(v: View) {
        if (v == confirmView) {
            // The dialog is passed to the listener, which must dismiss it itself if confirm should
            // close it.
            listener?.onConfirm(this)
        } else if (v == cancelView) {
            listener?.onCancel(this)
            dismiss()
        }
    }

    override fun onClick(v: View?) {
        LazyClickListener.Companion.onClick(this, v)
    }

    override fun show() {
        val iconRes = IconResources.getCurrentIcon()
        confirmView?.background?.setTint(ColorCompat.getColor(context, iconRes))
        super.show()
        Analytics.logFirstEvent("location_permission_first")
        Analytics.logEvent("permission_process", "location_show")
        window?.let { window ->
            val context = context
            DebugSettings.isUseNativeConfig()
            if (context.isImmersive()) {
                // Content is drawn behind the system bars, and the navigation bar is hidden but
                // can be brought back briefly with a swipe.
                WindowCompat.setDecorFitsSystemWindows(window, false)

                WindowInsetsControllerCompat(window, window.decorView).apply {
                    hide(WindowInsetsCompat.Type.navigationBars())
                    systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            }
        }
    }

    /**
     * Callbacks for the two buttons; onCancel runs before the dialog dismisses itself.
     */
    interface Listener {
        fun onConfirm(dialog: LocationPermissionDialog)
        fun onCancel(dialog: LocationPermissionDialog)
    }
}
