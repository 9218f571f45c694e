/*
 * Adapts a no-argument lambda to ActionListener by running it on each action.
 */
package app.coroutines3

class ActionCallback(val callback: () -> Unit) : ActionListener {
    override fun onAction() {
        callback()
    }
}
