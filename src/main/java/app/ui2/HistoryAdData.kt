/*
 * Ad row item of view type 3; enabled turns false once the row has collapsed.
 */
package app.ui2

class HistoryAdData : Indicator {
    override fun getType(): Int = 3
    var enabled = true

    override fun deactivate() {}
}
