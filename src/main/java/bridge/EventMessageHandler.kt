package bridge

import app.iap2.IapManager
import appkit.EventLogger
import io.flutter.plugin.common.BasicMessageChannel

/**
 * Handler of the Dart side's analytics events given as a category and an action (the first two
 * items of the message list). Each is logged through EventLogger; the reply is a one-item list
 * holding null (or the wrapped error).
 */
class EventMessageHandler : BasicMessageChannel.MessageHandler<Any?> {

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        val result: List<Any?> = try {
            val args = message as List<*>
            EventLogger.logEvent(args[0] as String, args[1] as String)
            listOf(null)
        } catch (e: Throwable) {
            IapManager.wrapError(e)
        }
        reply.reply(result)
    }
}
