/*
 * Attaches an InsetsHostView to an activity. It records the target view, rebuilds the host's step
 * list from items, stores a cutout inset and adds the host full-screen under the content root.
 */
package app.ui2

import android.app.Activity
import android.view.View
import android.view.ViewGroup

class ViewInsetsAction(
    @JvmField val owner: InsetsHostView,
    @JvmField val view: View,
    @JvmField val items: List<Any?>
) : Function0<Any?> {

    override fun invoke(): Any? {
        val rootView = view
        owner.targetView = rootView
        val holder = owner.steps
        // The list is cleared first, then each item is appended in order as a node. The first node
        // becomes head, tail and current, and an empty items list leaves all three null.
        holder.head = null
        holder.tail = null
        holder.current = null
            for (item in items) {
                val node = InsetsHostView.Node(item)
                val head = holder.head
                if (head == null) {
                    holder.head = node
                    holder.tail = node
                    holder.current = node
                } else {
                    holder.tail?.next = node
                    holder.tail = node
                }
            }
        // With a context that is not an Activity, only the step list is rebuilt and nothing is
        // attached.
        if (owner.context is Activity) {
            val androidActivity = owner.context as Activity
            // The inset stays 0 unless requestedOrientation is landscape (0) and root insets are
            // available.
            var currentWidth = 0
            if (androidActivity.requestedOrientation == 0) {
                val rootInsets = androidActivity.window.decorView.rootWindowInsets
                if (rootInsets != null) {
                    val insets0 = ui.tree.X_2.h(androidActivity.window.decorView, rootInsets).a
                    currentWidth = if (insets0.e() != null) {
                        if (androidActivity.requestedOrientation == 0) {
                            (insets0.e()?.a() ?: 0)
                        } else {
                            (insets0.e()?.b() ?: 0)
                        }
                    } else 0
                }
            }
            owner.cutoutInset = currentWidth
            val root = androidActivity.findViewById<ViewGroup>(android.R.id.content)
            if (root != null) {
                // Remove a view already attached under this id before adding the owner
                val last = root.findViewById<View>(2131296786)
                if (last != null) {
                    root.removeView(last)
                }
                // A value of -1 for both sizes is MATCH_PARENT, so the host covers the whole
                // content area.
                root.addView(owner, ViewGroup.MarginLayoutParams(-1, -1))
            }
        }
        return Unit
    }
}
