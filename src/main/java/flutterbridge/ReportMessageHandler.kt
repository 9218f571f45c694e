package flutterbridge

import app.analytics2.AnalyticsBridge
import app.iap2.IapManager
import io.flutter.plugin.common.BasicMessageChannel

/**
 * Handler of the Dart side's event reports. The message is a list whose first item is the event
 * as JSON; it is logged through AnalyticsBridge.ServiceBridge.logBundleEvent, and the reply is a
 * one-item list holding null (or the wrapped error).
 */
class ReportMessageHandler : BasicMessageChannel.MessageHandler<Any?> {

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        val result: List<Any?> = try {
            val json = (message as List<*>)[0] as String
            AnalyticsBridge.ServiceBridge.logBundleEvent(json)
            listOf(null)
        } catch (e: Throwable) {
            IapManager.wrapError(e)
        }
        reply.reply(result)
    }
}
