package handlers

import android.util.Log
import app.iap2.IapManager
import feature.FeatureManager
import io.flutter.plugin.common.BasicMessageChannel

/**
 * The outcome of the remote-config fetch. FeatureManager calls onFetchResult when a fetch ends;
 * as a channel handler it answers the Dart side with a one-item list: true or false for the last
 * fetch, null while none has ended.
 */
class ConfigResultHandler : BasicMessageChannel.MessageHandler<Any?> {

    fun onFetchResult(success: Boolean) {
        Log.d(TAG, "remote config fetch ${if (success) "succeeded" else "failed"}")
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        val result: List<Any?> = try {
            listOf(FeatureManager.getInstance().fetchResult)
        } catch (e: Throwable) {
            IapManager.wrapError(e)
        }
        reply.reply(result)
    }

    companion object {
        private const val TAG = "ConfigResultHandler"
    }
}
