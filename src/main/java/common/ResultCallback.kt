package common

import app.analytics2.AnalyticsBridge
import app.iap2.IapManager
import holder.ContextHolder
import io.flutter.plugin.common.BasicMessageChannel

/**
 * Handler of the Dart side's user properties: the message is a list of the property name and its
 * value, set through AnalyticsBridge.setUserProperty on the application context. The reply is a
 * one-item list holding null (or the wrapped error).
 */
class ResultCallback : BasicMessageChannel.MessageHandler<Any?> {

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        val result: List<Any?> = try {
            val args = message as List<*>
            AnalyticsBridge.setUserProperty(ContextHolder.context, args[0] as String, args[1] as String)
            listOf(null)
        } catch (e: Throwable) {
            IapManager.wrapError(e)
        }
        reply.reply(result)
    }
}
