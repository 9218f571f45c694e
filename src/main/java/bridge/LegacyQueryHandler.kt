package bridge

import io.flutter.plugin.common.BasicMessageChannel

/**
 * Handler of the legacy query channel of the Dart side. What the legacy queries ask is not
 * known; each is answered with no value (a one-item list holding null).
 */
class LegacyQueryHandler : BasicMessageChannel.MessageHandler<Any?> {

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        reply.reply(listOf(null))
    }
}
