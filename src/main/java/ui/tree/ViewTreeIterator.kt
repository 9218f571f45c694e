/*
 * Walks a tree depth-first in pre-order: each element is returned before its children, using an
 * explicit stack of parent iterators instead of recursion.
 */
package ui.tree

// Traverse the entire View hierarchy of any root View
class ViewTreeIterator<T: Any>(
        private var current: Iterator<T>,
        private val transform: (T)->Iterator<T>?
        ): Iterator<T> {

    private val stack: MutableList<Iterator<T>> = mutableListOf()

    override fun hasNext(): Boolean {
        // Checking only the current iterator is enough because next always unwinds exhausted
        // iterators before returning.
        return current.hasNext()
    }

    override fun next(): T {
        val next: T = current.next()
        val children: Iterator<T>? = transform(next)

        if ((children != null) && (children.hasNext())) {
            stack.add(current)
            current = children
        } else {
            // Pops finished parent iterators until one has elements left or the stack is empty.
            while (!current.hasNext() && !stack.isEmpty()) {
                current = stack.last()
                stack.removeLast()
            }
        }
        return next
    }
}
