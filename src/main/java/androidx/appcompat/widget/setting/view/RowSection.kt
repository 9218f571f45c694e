package androidx.appcompat.widget.setting.view

/**
 * A group of settings rows shown together: its background and divider colours (colour resources),
 * whether rows are separated by dividers, the gap above it in dp, and an optional header title.
 */
open class RowSection {
    var backgroundColor: Int = 0
    var hasDivider: Boolean = false
    var dividerColor: Int = 0
    var marginTop: Int = 0

    /** The header shown above the rows, as a string resource or as text; none when both are unset. */
    var headerRes: Int = 0
    var header: String? = null

    /** An icon shown beside the header (drawable resource), 0 for none. */
    var headerIconRes: Int = 0

    val rows: MutableList<RowDescriptor> = ArrayList()

    fun addRow(row: RowDescriptor) {
        rows.add(row)
    }
}
