package flutterbridge

import android.os.Handler
import android.os.Looper
import app.ads.AdHelper
import app.analytics2.ListenerRunnable
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/**
 * Sends the native side's events to the Dart side of the embedded engine, one message channel per
 * event over binaryMessenger (the engine's DartExecutor): an activity was created or resumed
 * (its simple name, and for created whether it was re-created), and whether a service (an ad) is
 * shown. Each message is a list of its values; callback runs when the Dart side has answered.
 * The channel names are hidden in the source (AdHelper.decode placeholders). app.analytics2 knows
 * this class as ActivityListener.
 */
class FlutterEventSender(@JvmField val binaryMessenger: BinaryMessenger) {

    /** Handler of the main thread, where messages to the engine are posted. */
    @JvmField
    val handler: Handler = Handler(Looper.getMainLooper())

    fun activityCreated(name: String, recreated: Boolean, callback: () -> Unit) {
        send(AdHelper.decode("", ""), listOf(name, recreated), callback)
    }

    fun activityResumed(name: String, callback: () -> Unit) {
        send(AdHelper.decode("", ""), listOf(name), callback)
    }

    /** Reports on the main thread whether the service called name is shown. */
    fun notifyServiceState(name: String, shown: Boolean, callback: () -> Unit) {
        handler.post(ListenerRunnable(this, name, shown, callback))
    }

    private fun send(channelName: String, message: List<Any?>, callback: () -> Unit) {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec, null)
        channel.send(message, object : BasicMessageChannel.Reply<Any?> {
            override fun reply(reply: Any?) {
                callback()
            }
        })
    }

    companion object {
        /** The codec of these channels: Flutter's standard message codec. */
        @JvmField
        val codec: MessageCodec<Any?> = StandardMessageCodec.INSTANCE
    }
}
