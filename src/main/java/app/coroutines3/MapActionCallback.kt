package app.coroutines3

/**
 * Adapts a no-argument callback to ActionListener by invoking it on every action.
 */
class MapActionCallback(val callback: () -> Unit) : ActionListener {
    override fun onAction() {
        callback.invoke()
    }
}
