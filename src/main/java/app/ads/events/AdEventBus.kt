package app.ads.events

import android.content.Context
import android.os.Bundle
import android.util.Log

/**
 * Where the ad revenue tracker publishes each paid-impression event (the same parameters it
 * logs to analytics). A local, no-network sink: each event is written to the log.
 */
object AdEventBus {

    private const val TAG = "AdEventBus"

    @JvmStatic
    fun publish(context: Context, params: Bundle) {
        val fields = params.keySet().joinToString { key -> "$key=${params.get(key)}" }
        Log.i(TAG, "ad event from ${context.packageName}: $fields")
    }
}
