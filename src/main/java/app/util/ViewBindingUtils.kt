package app.util

import android.view.View

/**
 * The child-view lookup of the view bindings under the name some screens use; it finds views
 * exactly as [ViewFinder.findChildViewById] does.
 */
object ViewBindingUtils {

    @JvmStatic
    fun <T : View> findChildViewById(rootView: View, id: Int): T? =
        ViewFinder.findChildViewById(rootView, id)
}
