package common

import app.analytics2.AnalyticsBridge
import app.iap2.IapManager
import io.flutter.plugin.common.BasicMessageChannel

/**
 * Handler of one message channel from the embedded Dart side; kind picks the request it
 * answers. Kind 3: the message is a list whose first item is a value key, and the reply is a
 * one-item list with the value the service bridge resolves for it (or the wrapped error).
 */
class CallbackAdapter(@JvmField val kind: Int) : BasicMessageChannel.MessageHandler<Any?> {

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (kind) {
            3 -> {
                val result: List<Any?> = try {
                    val key = (message as List<*>)[0] as String
                    listOf(AnalyticsBridge.ServiceBridge.resolveValue(key))
                } catch (e: Throwable) {
                    IapManager.wrapError(e)
                }
                reply.reply(result)
            }
            else -> reply.reply(null)
        }
    }

    companion object {
        /**
         * Joins a hidden prefix, a value and a hidden suffix. The hidden parts reach the code as
         * "" placeholders and are used as given.
         */
        @JvmStatic
        fun join(prefix: String, value: String, suffix: String): String {
            return prefix + value + suffix
        }
    }
}
