package app.coroutines3

import speed.alert.MapCallbacks

/**
 * Adapts a MapCallbacks instance to ActionListener by invoking it on every action.
 */
class MapActionCallback(val callback: MapCallbacks) : ActionListener {
    override fun onAction() {
        callback.invoke()
    }
}
