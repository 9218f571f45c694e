package androidx.appcompat.widget.setting.view

/** Told the view id of a tapped settings row (a switch row, or a plain row without its own action). */
fun interface OnRowClickListener {
    fun onRowClick(rowId: Int)
}
