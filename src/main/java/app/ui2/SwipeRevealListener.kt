/*
 * When a record row is swiped open, stores that record's id in the adapter's lastRevealedKey.
 */
package app.ui2

import speedometer.gpsspeedometer.gps.odometer.speed.view.swipe.SwipeRevealLayout

class SwipeRevealListener(val owner: HistoryAdapter, val item: IndicatorAction) : SwipeRevealLayout.SwipeListener() {
    override fun onRevealed() {
        owner.lastRevealedKey = item.host.id.toString()
    }
}
