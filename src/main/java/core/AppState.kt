package core

/**
 * Process-wide state the message pages read: [current] is the running host the pages need (while
 * it is null they show an error text instead), [messageHandler] shows their messages. Both stay
 * null until a host sets them.
 */
object AppState {

    @JvmField
    var current: Any? = null

    @JvmField
    var messageHandler: MessageHandler? = null

    /** Shows a message; [onDismiss] runs when it is closed. */
    interface MessageHandler {
        fun show(message: String, cancelable: Boolean, onDismiss: () -> Unit)
    }
}
