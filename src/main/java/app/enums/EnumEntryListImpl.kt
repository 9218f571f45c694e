/*
 * Read-only list over an enum's constants array, built on AbstractList. get checks bounds with its
 * own message, while membership and index come from a single ordinal lookup rather than a scan,
 * which assumes entries is in ordinal order.
 */
package app.enums

import java.io.Serializable

class EnumEntryListImpl<T : Enum<T>>(@JvmField val entries: Array<T>) : AbstractList<T>(), EnumEntryList<T>, Serializable {

    override val size: Int
        get() = entries.size

    override fun get(index: Int): T {
        val length = entries.size
        if (index < 0 || index >= length) {
            throw IndexOutOfBoundsException("index: $index, size: $length")
        }
        return entries[index]
    }

    // A constant belongs to this list exactly when it sits at its own ordinal.
    override fun contains(element: T): Boolean {
        val ordinal = element.ordinal
        val target = entries.getOrNull(ordinal)
        return target === element
    }

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        val target = entries.getOrNull(ordinal)
        return if (target === element) ordinal else -1
    }

    /**
     * Each constant appears only once, so its last index is its first.
     */
    override fun lastIndexOf(element: T): Int {
        return indexOf(element)
    }
}
