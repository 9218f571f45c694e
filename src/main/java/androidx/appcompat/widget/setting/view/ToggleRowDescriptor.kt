package androidx.appcompat.widget.setting.view

import ui.Spacing

/** A settings row with a switch: checked is the switch state, spacing the gap above the row. */
class ToggleRowDescriptor(id: Int) : RowDescriptor(id) {
    var checked: Boolean = false
    var spacing: Spacing? = null
}
