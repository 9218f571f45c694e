package app.util

import android.view.View
import android.view.ViewGroup

/**
 * View lookups for the hand-written view bindings: a view with a given id among the children of
 * a root view, as generated bindings find them. The root itself is not matched, and a root that
 * is not a ViewGroup has no children, so the result is null.
 */
object ViewFinder {

    @JvmStatic
    fun findView(rootView: View, id: Int): View? {
        if (rootView !is ViewGroup) return null
        for (index in 0 until rootView.childCount) {
            val found = rootView.getChildAt(index).findViewById<View>(id)
            if (found != null) return found
        }
        return null
    }

    /** [findView], cast to the type the caller expects. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findChildViewById(rootView: View, id: Int): T? = findView(rootView, id) as T?

    @JvmStatic
    fun findChildView(rootView: View, id: Int): View? = findView(rootView, id)

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : View> find(rootView: View, id: Int): T? = findView(rootView, id) as T?
}
