package settings

/**
 * A group of settings entries shown together under an optional header: its icon (drawable
 * resource, 0 for none), whether its entries can be tapped, its title (string resource, 0 for no
 * header) and the gap above it in dp.
 */
class ItemGroup<T : ItemEntry<*>> {
    var iconRes: Int = 0
    var enabled: Boolean = true
    var titleRes: Int = 0
    var marginTop: Int = 0

    val entries: MutableList<T> = ArrayList()

    fun addEntry(entry: T) {
        entries.add(entry)
    }
}
