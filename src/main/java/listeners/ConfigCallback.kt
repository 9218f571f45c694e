package listeners

import app.iap2.IapManager
import feature.FeatureManager
import io.flutter.plugin.common.BasicMessageChannel

/**
 * Handler of a remote-config channel; kind picks the request. Kind 5: every remote key with its
 * value, replied as a one-item list holding the map (or the wrapped error). Other kinds reply
 * null.
 */
class ConfigCallback(@JvmField val kind: Int) : BasicMessageChannel.MessageHandler<Any?> {

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (kind) {
            5 -> {
                val result: List<Any?> = try {
                    listOf(FeatureManager.getInstance().getAll())
                } catch (e: Throwable) {
                    IapManager.wrapError(e)
                }
                reply.reply(result)
            }
            else -> reply.reply(null)
        }
    }
}
