package actions

import app.analytics2.AnalyticsBridge
import app.iap2.IapManager
import io.flutter.plugin.common.BasicMessageChannel

/**
 * Handler of a service channel from the Dart side; kind picks the request. Kind 2: the message is
 * a list whose first item is a service (ad) name, and the reply is a one-item list saying whether
 * AnalyticsBridge.ServiceBridge finds it enabled (or the wrapped error). Other kinds reply null.
 */
class ActionHandler(@JvmField val kind: Int) : BasicMessageChannel.MessageHandler<Any?> {

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (kind) {
            2 -> {
                val result: List<Any?> = try {
                    val name = (message as List<*>)[0] as String
                    listOf(AnalyticsBridge.ServiceBridge.isServiceEnabled(name))
                } catch (e: Throwable) {
                    IapManager.wrapError(e)
                }
                reply.reply(result)
            }
            else -> reply.reply(null)
        }
    }
}
