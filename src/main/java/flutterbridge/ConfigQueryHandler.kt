package flutterbridge

import app.iap2.IapManager
import feature.FeatureManager
import io.flutter.plugin.common.BasicMessageChannel

/**
 * Answers whether a remote-config key has a value: the message is a list whose first item is the
 * key, the reply a one-item list with true or false (or the wrapped error).
 */
class ConfigQueryHandler : BasicMessageChannel.MessageHandler<Any?> {

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        val result: List<Any?> = try {
            val key = (message as List<*>)[0] as String
            listOf(FeatureManager.getInstance().hasValue(key))
        } catch (e: Throwable) {
            IapManager.wrapError(e)
        }
        reply.reply(result)
    }
}
