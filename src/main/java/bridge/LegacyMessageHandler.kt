package bridge

import io.flutter.plugin.common.BasicMessageChannel

/**
 * Handler of a legacy channel of the Dart side. What the legacy requests carry is not known;
 * each message is answered with an empty success (a one-item list holding null).
 */
class LegacyMessageHandler : BasicMessageChannel.MessageHandler<Any?> {

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        reply.reply(listOf(null))
    }
}
