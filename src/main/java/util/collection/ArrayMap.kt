/*
 * Exposes BaseArrayMap's index-based storage as a MutableMap by building key, value and entry
 * views on keyAt, valueAt, setValueAt, indexOfKey, indexOfValue and removeAt. Each view is created
 * on first request, cached in a field and reused, and it reads the live map rather than a copy, so
 * removals through a view or its iterator change the map while adds through a view throw
 * UnsupportedOperationException. Iteration runs by index: KeyIterator and ValueIterator hand their
 * indices to ArrayIterator, and MapEntryIterator returns itself as each entry, so an entry stays
 * valid only until the iterator moves on or removes.
 */
package util.collection

import java.util.NoSuchElementException

/**
 * ArrayMap is a generic key->value mapping data structure that adds the [MutableMap]
 * interface, with its key, value and entry views, on top of [BaseArrayMap].
 *
 * This class is not thread-safe.
 *
 * @see BaseArrayMap
 */
open class ArrayMap<K, V> : BaseArrayMap<K, V>, MutableMap<K, V> {

    constructor() : super() {}

    constructor(capacity: Int) : super(capacity) {}

    constructor(map: BaseArrayMap<K, V>?) : super(map) {}

    private var keySetView: KeySet? = null


    /**
     * Repeated reads return the same KeySet instance, which reflects the map's current contents;
     * values and entries below are cached the same way.
     */
    override val keys: MutableSet<K>
        get() {
            var set = keySetView
            if (set == null) {
                set = KeySet()
                keySetView = set
            }
            return set
        }

    /**
     * The cast is unchecked, so elements are not type-checked here; the first absent key stops the
     * scan, and an empty collection returns true.
     */
    @Suppress("UNCHECKED_CAST")
    fun containsAll(collection: Collection<*>): Boolean {
        for (e in collection) {
            if (!super.containsKey(e as K)) {
                return false
            }
        }
        return true
    }

    /**
     * Reports a change by comparing sizes before and after, so duplicates or absent keys in the
     * collection do not affect the result; true means at least one key was removed.
     */
    @Suppress("UNCHECKED_CAST")
    fun removeAll(collection: Collection<*>): Boolean {
        val size = size()
        for (e in collection) {
            super.remove(e as K)
        }
        return size != size()
    }

    private var valuesView: ValuesCollection? = null

    override val values: MutableCollection<V>
        get() {
            var collection = valuesView
            if (collection == null) {
                collection = ValuesCollection()
                valuesView = collection
            }
            return collection
        }

    private var entrySetView: EntrySet? = null

    override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() {
            var set = entrySetView
            if (set == null) {
                set = EntrySet()
                entrySetView = set
            }
            return set
        }

    override fun putAll(from: Map<out K, V>) {
        val currentSize = size()
        val mapSize = from.size
        // Reserves room for the worst case up front so the put loop does not grow storage
        // repeatedly. Example: size 4 plus 3 incoming entries reserves 7, but if one key already
        // exists put overwrites it and the map ends at 6.
        ensureCapacity(currentSize + mapSize)
        for ((key1, value1) in from) {
            put(key1, value1)
        }
    }

    /**
     * Only iterator and size are supplied; the other operations inherited from AbstractSet, such
     * as contains and remove, walk MapEntryIterator.
     */
    inner class EntrySet : java.util.AbstractSet<MutableMap.MutableEntry<K, V>>(){

        override fun iterator(): MutableIterator<MutableMap.MutableEntry<K, V>> {
            return MapEntryIterator()
        }

        override val size: Int
            get() = this@ArrayMap.size()

    }

    inner class KeySet : MutableSet<K> {
        override val size: Int
            get() = this@ArrayMap.size()

        override fun isEmpty(): Boolean {
            return this@ArrayMap.isEmpty()
        }

        override fun contains(element: K): Boolean {
            return containsKey(element)
        }

        override fun containsAll(elements: Collection<K>): Boolean {
            return this@ArrayMap.containsAll(elements)
        }

        override fun iterator(): MutableIterator<K> {
            return KeyIterator()
        }

        override fun add(element: K): Boolean {
            throw UnsupportedOperationException()
        }

        override fun addAll(elements: Collection<K>): Boolean {
            throw UnsupportedOperationException()
        }

        /**
         * indexOfKey is negative when the key is absent, so nothing is removed and false is
         * returned.
         */
        override fun remove(element: K): Boolean {
            val index = indexOfKey(element);
            return if (index >= 0) {
                removeAt(index)
                true
            } else {
                false
            }
        }

        override fun removeAll(elements: Collection<K>): Boolean {
            return this@ArrayMap.removeAll(elements)
        }

        override fun retainAll(elements: Collection<K>): Boolean {
            val currentSize = size()
            // Walks from the last index down so that removeAt, which shifts later entries left,
            // never moves an unchecked key past the loop.
            for (i in (currentSize - 1) downTo 0) {
                if (!elements.contains(keyAt(i))) {
                    removeAt(i)
                }
            }
            return currentSize != size()
        }

        override fun clear() {
            this@ArrayMap.clear()
        }

        fun toArray(): Array<Any?> {
            val size = this@ArrayMap.size
            val result = arrayOfNulls<Any>(size)
            for (i in 0 until size) {
                result[i] = keyAt(i)
            }
            return result
        }

        /**
         * Two sets are equal when sizes match and every element of the other set is a key here; a
         * NullPointerException or ClassCastException from that check counts as not equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other is Set<*>) {
                try {
                    return (size == other.size) && this@ArrayMap.containsAll(other)
                } catch (ignored: NullPointerException) {
                } catch (ignored: ClassCastException) {
                }
            }
            return false
        }

        /**
         * Sums key hashes with null counted as 0, matching the Set hash contract that equals above
         * relies on.
         */
        override fun hashCode(): Int {
            var result = 0
            for (i in size - 1 downTo 0) {
                val key = keyAt(i)
                result += key?.hashCode() ?: 0
            }
            return result
        }

    }

    inner class ValuesCollection : MutableCollection<V> {
        override val size: Int
            get()= this@ArrayMap.size()

        override fun isEmpty(): Boolean {
           return this@ArrayMap.isEmpty()
        }

        /**
         * A value is present when indexOfValue finds it, whatever key it sits under.
         */
        override fun contains(element: V): Boolean {
            return indexOfValue(element)>=0
        }

        override fun containsAll(elements: Collection<V>): Boolean {
            for (e in elements) {
                if(!contains(e)) return false
            }
            return true
        }

        override fun iterator(): MutableIterator<V> {
           return ValueIterator()
        }

        override fun add(element: V): Boolean {
            throw UnsupportedOperationException()
        }

        override fun addAll(elements: Collection<V>): Boolean {
            throw UnsupportedOperationException()
        }

        /**
         * Removes only the single entry indexOfValue reports, even if several keys hold the same
         * value.
         */
        override fun remove(element: V): Boolean {
            val index = indexOfValue(element)
            return if (index>=0) {
                removeAt(index)
                true
            }else false
        }

        override fun removeAll(elements: Collection<V>): Boolean {
            var result = false;
            var i = 0
            var N = size
            // After removeAt the entry that shifted into slot i must be checked, hence i-- and
            // N--. Example: values [a, a, b] with {a}: slot 0 is removed, the second a moves to
            // slot 0 and is removed too, leaving [b]; every occurrence goes, unlike remove.
            while (i < N) {
                if (elements.contains(valueAt(i))) {
                    removeAt(i);
                    i--;
                    N--;
                    result = true;
                }
                i++
            }
            return result
        }

        /**
         * Same index stepping as removeAll, keeping only entries whose value is in the collection;
         * true if anything was removed.
         */
        override fun retainAll(elements: Collection<V>): Boolean {
            var result = false;
            var i = 0
            var N = size
            while (i < N) {
                if (!elements.contains(valueAt(i))) {
                    removeAt(i);
                    i--;
                    N--;
                    result = true;
                }
                i++
            }
            return result
        }

        override fun clear() {
           this@ArrayMap.clear()
        }

        fun toArray(): Array<Any?> {
            val size = this@ArrayMap.size
            val result = arrayOfNulls<Any>(size)
            for (i in 0 until size) {
                result[i] = valueAt(i)
            }
            return result
        }

    }

    /**
     * The map's size at creation is handed to ArrayIterator; elementAt and removeAt map its
     * indices onto the map's storage.
     */
    inner class ValueIterator : ArrayIterator<V>(size()) {

        override fun elementAt(index: Int): V {
            return valueAt(index)
        }

        override fun removeAt(index: Int) {
            this@ArrayMap.removeAt(index)
        }

    }

    inner class KeyIterator : ArrayIterator<K>(size()) {

        override fun elementAt(index: Int): K {
            return keyAt(index)
        }

        override fun removeAt(index: Int) {
            this@ArrayMap.removeAt(index)
        }

    }

    inner class MapEntryIterator : MutableIterator<MutableMap.MutableEntry<K, V>>,
        MutableMap.MutableEntry<K, V> {

        /**
         * Starts before the first entry; end is the last index and shrinks with each remove so the
         * walk stops at the map's current end.
         */
        private var index: Int = -1

        private var end: Int = size() - 1

        private var canRemove = false

        override fun hasNext(): Boolean {
            return index < end
        }

        /**
         * Returns the iterator itself as the entry, so an entry read after a later next call shows
         * the new position.
         */
        override fun next(): MutableMap.MutableEntry<K, V> {
            if (!hasNext()) {
                throw NoSuchElementException()
            }
            index++
            canRemove = true
            return this
        }

        /**
         * Stepping index and end back lets the next call land on the entry that shifted down.
         * Example: size 3 gives end 2; after one next index is 0; remove leaves index -1 and end
         * 1, and next returns the former second entry at index 0.
         */
        override fun remove() {
            if (!canRemove) {
                throw IllegalStateException()
            }
            removeAt(index)
            index--
            end--
            canRemove = false
        }

        /**
         * Reading before the first next or right after remove throws, because no current entry
         * exists then.
         */
        override val key: K
            get() {
                if (!canRemove) {
                    throw IllegalStateException(
                        "This container does not support retaining Map.Entry objects"
                    )
                }
                return keyAt(index)
            }

        override val value: V
            get() {
                if (!canRemove) {
                    throw IllegalStateException(
                        "This container does not support retaining Map.Entry objects"
                    )
                }
                return valueAt(index)
            }

        /**
         * Writes into the map at the current index and returns whatever setValueAt returns for
         * that slot.
         */
        override fun setValue(newValue: V): V {
            if (!canRemove) {
                throw IllegalStateException(
                    "This container does not support retaining Map.Entry objects"
                )
            }
            return setValueAt(index, newValue)
        }

        /**
         * Compares the current key and value with the other entry using ==, so null keys or values
         * compare equal to null.
         */
        override fun equals(other: Any?): Boolean {
            if (!canRemove) {
                throw IllegalStateException("This container does not support retaining Map.Entry objects")
            }
            if (other !is Map.Entry<*, *>) {
                return false
            }
            return other.key == keyAt(index) && other.value == valueAt(index)
        }

        /**
         * A null key or value hashes to 0 through Kotlin's nullable hashCode, giving the Map.Entry
         * form key hash xor value hash.
         */
        override fun hashCode(): Int {
            if (!canRemove) {
                throw IllegalStateException("This container does not support retaining Map.Entry objects")
            }
            val key = keyAt(index)
            val value = valueAt(index)
            return key.hashCode() xor value.hashCode()
        }

        /**
         * Goes through the key and value getters, so it also throws when there is no current
         * entry.
         */
        override fun toString(): String {
            return "$key=$value"
        }

    }

}
