package widget

import android.graphics.Insets
import android.graphics.Rect
import android.view.View
import android.view.WindowInsets
import androidx.annotation.RequiresApi
import java.lang.reflect.Method

/**
 * State for View.computeFitSystemWindows, which fits a view's system-window insets: on API 29+
 * the public computeSystemWindowInsets does it; below, the hidden method is looked up once by
 * reflection and kept in [computeMethod] ([isInitialized] records that the lookup was made).
 */
object ViewUtils {

    @JvmStatic
    var isInitialized: Boolean = false

    @JvmStatic
    var computeMethod: Method? = null

    @RequiresApi(29)
    object Api29Impl {
        /**
         * Fits [inoutInsets] to [view]: the insets the view does not consume are written back
         * into [inoutInsets], and the ones it keeps into [outLocalInsets].
         */
        @JvmStatic
        fun computeFitSystemWindows(view: View, inoutInsets: Rect, outLocalInsets: Rect) {
            val insets = WindowInsets.Builder()
                .setSystemWindowInsets(Insets.of(inoutInsets))
                .build()
            @Suppress("DEPRECATION")
            val fitted = view.computeSystemWindowInsets(insets, outLocalInsets).systemWindowInsets
            inoutInsets.set(fitted.left, fitted.top, fitted.right, fitted.bottom)
        }
    }
}
