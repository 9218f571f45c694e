/*
 * Walks a ViewGroup's direct children by index, reading the child count on each check.
 */
package ui.tree

import android.view.View
import android.view.ViewGroup

// Iterate over direct child View of any ViewGroup
class ViewChildIterator constructor(private val group: ViewGroup): MutableIterator<View> {
    private var index: Int = 0
    override fun hasNext(): Boolean = index < group.childCount
    override fun next(): View = group.getChildAt(index++) ?: throw IndexOutOfBoundsException()
    /**
     * Removes the child last returned by next and steps the index back, so the following child is
     * not skipped; next must have been called first.
     */
    override fun remove() { group.removeViewAt(--index) }
}
