package speedometer.gpsspeedometer.gps.odometer.speed.view.swipe

/** Reports the state changes of the row bound under key to the SwipeManager. */
class DragStateListener(
    private val manager: SwipeManager,
    private val key: String,
    private val layout: SwipeRevealLayout
) : SwipeRevealLayout.DragStateChangeListener {
    override fun onDragStateChanged(state: Int) {
        manager.onStateChanged(key, state, layout)
    }
}
