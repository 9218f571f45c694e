package androidx.appcompat.widget.setting.view

/**
 * A plain settings row: an optional icon, a text at its right end, and the action run when the row
 * is tapped.
 */
class NormalRowDescriptor(id: Int) : RowDescriptor(id) {
    var iconRes: Int = 0
    var rightText: String? = null
    var onClick: (() -> Unit)? = null
}
