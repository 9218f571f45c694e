package app.analytics2

import app.ads.AdHelper
import io.flutter.plugin.common.BasicMessageChannel

/**
 * Sends one native event (its type and data) to the Dart side over the listener's messenger;
 * posted on the listener's handler by AnalyticsBridge.postToListener. Kind 0 is the event send.
 */
class EventRunnable(
    @JvmField val listener: ActivityListener,
    @JvmField val type: String,
    @JvmField val data: String?,
    @JvmField val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val channelName = AdHelper.decode("", "")
                val channel = BasicMessageChannel<Any?>(listener.binaryMessenger, channelName, ActivityListener.codec, null)
                channel.send(listOf(type, data), BasicMessageChannel.Reply<Any?> {})
            }
        }
    }
}
