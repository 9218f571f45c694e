package app.remoteconfig

import android.content.Context
import android.util.Log
import app.holder.TextHolder
import app.util2.RemoteConfig
import org.json.JSONArray
import org.json.JSONObject

/**
 * Ad unit ids by placement key, from remote config. The value under the key is a JSON object
 * (name to unit id), a JSON array of unit ids, or one plain unit id. The map keeps the order of
 * the config; an empty map means nothing is configured and the caller uses its default id.
 */
object AdConfigStore {

    private const val TAG = "AdConfigStore"

    @JvmStatic
    fun getAdIds(context: Context?, key: String): LinkedHashMap<String, String> {
        val ids = LinkedHashMap<String, String>()
        if (key.isEmpty()) return ids
        val raw = RemoteConfig.getString(key, "").trim()
        if (raw.isEmpty()) return ids
        try {
            when {
                raw.startsWith("{") -> {
                    val json = JSONObject(raw)
                    val names = json.keys()
                    while (names.hasNext()) {
                        val name = names.next()
                        val id = json.optString(name, "")
                        if (id.isNotEmpty()) ids[name] = id
                    }
                }
                raw.startsWith("[") -> {
                    val array = JSONArray(raw)
                    for (i in 0 until array.length()) {
                        val id = array.optString(i, "")
                        if (id.isNotEmpty()) ids[i.toString()] = id
                    }
                }
                else -> ids[key] = raw
            }
        } catch (e: Exception) {
            Log.w(TAG, "bad ad id config for $key: ${e.message}")
            ids.clear()
        }
        return ids
    }

    /** The same ids keyed by TextHolder, in the form the ad chains read (the name is the slot's kind). */
    @JvmStatic
    fun getAdIdMap(context: Context?, key: String): LinkedHashMap<TextHolder, String> {
        val ids = LinkedHashMap<TextHolder, String>()
        for ((name, id) in getAdIds(context, key)) ids[TextHolder(name)] = id
        return ids
    }
}
