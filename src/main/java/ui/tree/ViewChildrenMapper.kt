/*
 * Gives an iterator over a view's direct children, or null for views that are not ViewGroups.
 */
package ui.tree

import android.view.View
import android.view.ViewGroup

object ViewChildrenMapper : Function1<View, ViewChildIterator?> {
    override fun invoke(view: View): ViewChildIterator? {
        return (view as? ViewGroup)?.let { ViewChildIterator(it) }
    }
}
