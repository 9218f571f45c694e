/*
 * Contract for a list item that can be deactivated and reports an integer type.
 */
package app.ui2

interface Indicator {
    fun deactivate()

    fun getType(): Int
}
