package app.core

import app.analytics2.AnalyticsBridge
import app.iap2.IapManager
import android.util.Base64
import android.util.JsonReader
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import components.ComponentContainer
import components.ComponentFactory
import encoding.ComponentRegistry
import io.flutter.plugin.common.BasicMessageChannel
import messaging.ResultCallback
import messaging.ResultTask
import report.CharsetConstants
import report.MemoryRegion
import text.Strings
import java.util.concurrent.ScheduledExecutorService

class ComponentAdapter(val type: Int) : ComponentFactory,
    ResultTask.ResultHandler, ComponentRegistry.ComponentHandler,
    BasicMessageChannel.MessageHandler<Any?> {

        override fun create(container: ComponentContainer): Any? {
            return when (type) {
                0 -> FirebaseInstallationsRegistrar.a(container)
                 else -> {return ExecutorsRegistrar.c.get() as ScheduledExecutorService}
                 }
        }


    override fun read(reader: JsonReader): Any {
        var baseAddress: kotlin.Long? = null
        var size: kotlin.Long? = null
        var name: String? = null
        var uuid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "name" -> name = reader.nextString() ?: throw NullPointerException("Null name")
                "size" -> size = reader.nextLong()
                "uuid" -> uuid = String(Base64.decode(reader.nextString(), Base64.NO_WRAP), CharsetConstants.REPORT_CHARSET)
                "baseAddress" -> baseAddress = reader.nextLong()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        val missing = buildString {
            if (baseAddress == null) append(" baseAddress")
            if (size == null) append(" size")
            if (name == null) append(" name")
        }
        if (missing.isNotEmpty()) {
            error("Missing required properties:$missing")
        }
        return MemoryRegion(
            name,
            uuid,
            baseAddress,
            size,
        )
    }

        override fun handleResult(o: Any, resultCallback: ResultCallback) {
            val bridge = AnalyticsBridge.ServiceBridge.DEFAULT
            Strings.concat("", "")
            val opType = (o as kotlin.collections.List<*>)[0] as kotlin.String
            val result: kotlin.collections.List<Any?> = try {
                val payload = opType
                bridge.applyServiceAction(payload)
                kotlin.collections.listOf<Any?>(null)
            } catch (exception: kotlin.Throwable) {
                IapManager.describeError(exception)
            }
            resultCallback.reply(result)

        }

    /**
     * As the handler of a message channel (BaseApplication registers kind 3): the same request
     * as handleResult, answered through the channel's reply.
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
