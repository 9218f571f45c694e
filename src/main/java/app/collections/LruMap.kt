package app.collections

import java.util.LinkedHashMap

/**
 * Nothing is evicted here; the map grows until callers remove entries.
 */
internal class LruMap<K, V> {

    // Access-ordered, so iteration starts at the least recently used entry.
    @JvmField
    val map = LinkedHashMap<K, V>(0, 0.75f, true)

}
