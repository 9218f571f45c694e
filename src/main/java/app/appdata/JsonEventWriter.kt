/*
 * Runs one of two jobs, picked by type. With type 0 the input must be a JSONObject; it gets two
 * fields, one of them the current time in milliseconds, and is then posted to AnalyticsBridge as a
 * string event. Any other type treats the input as an AdEventListener and calls onEvent, so a
 * mismatched input throws ClassCastException.
 */
package app.appdata

import app.ads.AdHelper
import app.analytics2.AnalyticsBridge
import app.ads.AdEventListener
import org.json.JSONObject

class JsonEventWriter(private val type: Int) : Function1<Any, Any> {
    override fun invoke(input: Any): Any {
        when (type) {
            0 -> {
                val j = input as JSONObject
                val key1 = AdHelper.decode("", "")
                val val1 = AdHelper.decode("", "")
                j.put(key1, val1)

                val key2 = AdHelper.decode("", "")
                val val2 = System.currentTimeMillis()
                j.put(key2, val2)

                val eventName = AdHelper.decode("", "")
                val eventData = j.toString()
                AnalyticsBridge.postToListener(eventName, eventData)
            }
            else -> {
                val listener = input as AdEventListener
                listener.onEvent()
            }
        }
        return Unit
    }
}
