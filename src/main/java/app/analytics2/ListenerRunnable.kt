/*
 * Runnable that sends a two-item list, the name and the enabled flag, over a new
 * BasicMessageChannel on the listener's binary messenger using ActivityListener.codec. The reply
 * goes to a CctRequestHandler built around the callback.
 */
package app.analytics2

import app.ads.AdHelper
import app.support.CctRequestHandler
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
        val reply = CctRequestHandler(onDone)
        channel.send(list, reply)
    }

    }
