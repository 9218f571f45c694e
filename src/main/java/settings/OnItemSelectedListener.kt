package settings

/** Told about a tapped settings entry that has no action of its own, by the entry's title resource. */
fun interface OnItemSelectedListener {
    fun onItemSelected(titleStrRes: Int)
}
