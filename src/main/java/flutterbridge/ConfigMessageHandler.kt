package flutterbridge

import app.iap2.IapManager
import feature.FeatureManager
import io.flutter.plugin.common.BasicMessageChannel

/**
 * Answers the Dart side's request for one remote-config value. The message is a list whose
 * first item is the key and whose optional second item is the default; the reply is a one-item
 * list with FeatureManager's value (or the wrapped error).
 */
class ConfigMessageHandler : BasicMessageChannel.MessageHandler<Any?> {

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        val result: List<Any?> = try {
            val args = message as List<*>
            val key = args[0] as String
            val defaultValue = args.getOrNull(1) as String? ?: ""
            listOf(FeatureManager.getInstance().getString(key, defaultValue))
        } catch (e: Throwable) {
            IapManager.wrapError(e)
        }
        reply.reply(result)
    }
}
