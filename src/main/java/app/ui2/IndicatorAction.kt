package app.ui2

import app.history.HistoryRecord

internal class IndicatorAction(
    val host: HistoryRecord,
    val label: String,
) : Indicator {
    /**
     * Deactivating disables the host record; this implementation always reports type 1.
     */
    override fun deactivate() {
        host.enabled = false
    }

    override fun getType(): Int {
        return 1
    }
}
