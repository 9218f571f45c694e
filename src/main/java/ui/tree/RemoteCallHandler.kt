/*
 * Handles messages on a Flutter basic message channel: the action name is the first element of a
 * list message, and two specific actions each build a fragment, but only when the analytics
 * registry's bootstrap is non-null. Success replies with a one-element list holding null; any
 * Throwable inside the try is replied as an error description. The companion adds parcel and
 * string helpers.
 */
package ui.tree

import android.os.Parcel
import app.analytics2.AnalyticsRegistry
import app.dynamic.ObjectWrapper
import app.iap2.IapManager
import io.flutter.plugin.common.BasicMessageChannel
import app.strings.ContentHelper
import app.ui3.FirstMessageFragment
import app.ui3.SecondMessageFragment
import app.utils.CompatUtils

/**
 * Handles action messages and forwards service requests, plus small shared helpers.
 */
class RemoteCallHandler : BasicMessageChannel.MessageHandler<Any?> {

    override fun onMessage(message: Any?, callback: BasicMessageChannel.Reply<Any?>) {
        // This cast runs outside the try, so a message that is not a list starting with a string
        // throws to the caller instead of producing a reply.
        val action = (message as List<Any?>)[0] as String
        var result: Any?
        try {
            when {
                action == ContentHelper.decode("", "") -> AnalyticsRegistry.Instance.bootstrap?.let { FirstMessageFragment() }
                action == ContentHelper.decode("", "") -> AnalyticsRegistry.Instance.bootstrap?.let { SecondMessageFragment() }
            }
            result = CompatUtils.singletonListOf(null)
        } catch (e: Throwable) {
            result = IapManager.describeError(e)
        }
        callback.reply(result)
    }

    companion object {
        fun readInterface(from: Parcel): ObjectWrapper? {
            val ret = ObjectWrapper.Stub.asInterface(from.readStrongBinder())
            // The parcel is recycled after reading, so callers must not use it again.
            from.recycle()
            return ret
        }

        fun concat(lhs: String, rhs: String): String {
            return "${lhs}${rhs}"
        }

        /**
         * Returns the builder itself, so callers can keep appending before calling toString.
         */
        fun buildMessage(part1: String, part2: Int, part3: String, part4: Int, part5: String): StringBuilder {
            return StringBuilder(part1).append(part2).append(part3).append(part4).append(part5)
        }
    }
}
