/*
 * Callback that receives a time value as a Long for display.
 */
package app.ui2

interface TimeListener {
    fun notifyTimeText(time: Long)
}
