package app.core

import app.analytics2.AnalyticsBridge
import app.iap2.IapManager
import io.flutter.plugin.common.BasicMessageChannel

class ComponentAdapter(val type: Int) : BasicMessageChannel.MessageHandler<Any?> {

    /**
     * As the handler of a message channel (BaseApplication registers kind 3): the first element
     * of the message names the ad service action to apply; the reply is [null] or the error.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        val result: kotlin.collections.List<Any?> = try {
            val opType = (message as kotlin.collections.List<*>)[0] as kotlin.String
            AnalyticsBridge.ServiceBridge.applyServiceAction(opType)
            kotlin.collections.listOf<Any?>(null)
        } catch (exception: kotlin.Throwable) {
            IapManager.describeError(exception)
        }
        reply.reply(result)
    }

    companion object {
        @JvmStatic
        fun snapScaledPoint(rawValue: Float, reference: Float,
                            scaleRatio: Float, originPoint: Float): Float {
            return ((rawValue - reference) * scaleRatio + originPoint)
        }

        @JvmStatic
        fun concatPair(first: Int, second: Int, prefix: String, separator: String): String =
            StringBuilder(prefix).append(first).append(separator).append(second).toString()

        /** Same as concatPair: prefix, first, separator, second. */
        @JvmStatic
        fun joinInts(first: Int, second: Int, prefix: String, separator: String): String =
            concatPair(first, second, prefix, separator)

        @JvmStatic
        fun offsetValue(value: Int, prefix: String, suffix: String): String =
            StringBuilder(prefix).append(value).append(suffix).toString()
    }

}
