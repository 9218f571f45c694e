package flutterbridge

import android.app.Application
import android.content.Context
import android.util.Log
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StandardMessageCodec

/**
 * Holds the application's Flutter engine and what the native side uses to talk to it: the
 * application, the event sender and the engine's callback argument. report() sends one value to
 * the Dart side on the named channel.
 */
object FlutterBridge {

    private const val TAG = "FlutterBridge"

    @JvmField
    var application: Application? = null

    @JvmField
    var engine: FlutterEngine? = null

    /** The engine-arguments callback set together with the engine. */
    @JvmField
    var callback: Any? = null

    @JvmField
    var eventSender: FlutterEventSender? = null

    /**
     * Sends value on the channel named name. Without an engine the value is only logged; the
     * engine may not have started yet or may not exist in this process.
     */
    @JvmStatic
    fun report(context: Context, name: String, value: String) {
        val messenger = engine?.dartExecutor
        if (messenger == null) {
            Log.d(TAG, "report without engine: $name=$value")
            return
        }
        try {
            BasicMessageChannel<Any?>(messenger, name, StandardMessageCodec.INSTANCE, null).send(value)
        } catch (e: Exception) {
            Log.w(TAG, "report failed: ${e.message}")
        }
    }
}
