package app.ui2

import app.history.HistoryRecord

class IndicatorAction(
    val host: HistoryRecord,
    /** The day header shown above the row; null for the later rows of the same day. */
    val label: String?,
) : Indicator {
    /**
     * Deactivating clears the host record's tick (edit mode ends); this implementation always
     * reports type 1.
     */
    override fun deactivate() {
        host.selected = false
    }

    override fun getType(): Int {
        return 1
    }
}
