package app.analytics2

import app.ads.AdHelper
import io.flutter.plugin.common.BasicMessageChannel

class ListenerRunnable(
    @JvmField val listener: ActivityListener,
    @JvmField val name: String,
    @JvmField val enabled: Boolean,
    @JvmField val callback: () -> Unit
) : Runnable {

    override fun run() {
        AdHelper.decode("", "")
        AdHelper.decode("", "")
        val onDone = callback
        val channelName = AdHelper.decode("", "")
        val channel = BasicMessageChannel<Any?>(listener.binaryMessenger, channelName, ActivityListener.codec, null)
        val list = listOf(name, enabled)
        // The Dart side's answer runs the callback.
        val reply = BasicMessageChannel.Reply<Any?> {
            AdHelper.decode("", "")
            onDone.invoke()
        }
        channel.send(list, reply)
    }

    }
