package app.support

/**
 * The callback DispatchRunnable (kind 3) hands to a state holder's dispatcher; it carries the
 * holder it was made for. No caller in the program builds DispatchRunnable with kind 3, and
 * nothing shows what the dispatched callback does, so running it does nothing.
 */
class CallbackAdapter(@JvmField val holder: Any) : Runnable {
    override fun run() {
    }
}
