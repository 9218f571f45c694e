/*
 * Keeps one unfinished trip as a JSON string under cacheDataKey in the "cache_session_preferences"
 * DataStore and reads it back. saveCacheLocationSessionData encodes it through
 * encodeLocationSessionData, decodeLocationSessionData reverses that, and CacheSessionMapCollector
 * decodes each store snapshot into a CacheSessionHolder. Clearing writes an empty string instead
 * of removing the key, and the decoder reads that blank value as no trip.
 */
package app.datastore2

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import app.location3.PathEncoder
import app.map.LocationSessionData
import app.util.AppUtils
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * preferencesDataStore gives one DataStore per process for this name, which is also the file the
 * values live in; every function here goes through it.
 */
private val Application.cacheSessionDataStore: DataStore<Preferences> by preferencesDataStore("cache_session_preferences")

/** The "cache_session_preferences" store: the unfinished trip under cacheDataKey. */
val Application.cacheSessionPreferencesStore: DataStore<Preferences>
    get() = cacheSessionDataStore

/** Same as clearCacheLocationSessionData. */
suspend fun clearCacheSessionData() = clearCacheLocationSessionData()

/**
 * Writing "" keeps the key present; decodeLocationSessionData returns null for it, so collectors
 * get a holder with no session.
 */
suspend fun clearCacheLocationSessionData() {
    AppUtils.getBaseApplication().cacheSessionDataStore.edit {
        it[cacheDataKey] = ""
    }
}

// 解析 "緯度|經度" 格式的字串
fun parseLatLng(input: String?): LatLng? {
    val s = input ?: return null
    if (s.isBlank()) return null
    // The pipe is escaped because it is a regex metacharacter; "25.5|121.5" splits into two parts
    // and gives LatLng(25.5, 121.5), while a single part gives null.
    val parts = s.split(Regex("\\|"))
    val nums = parts.map { it.toDouble() }
    return if (nums.size == 2) LatLng(nums[0], nums[1]) else null
}

// 將會話數據編碼成 JSON 字串
@Synchronized
private fun encodeLocationSessionData(locationSessionData: LocationSessionData): String {
    val json = JSONObject()
    val sessionCopy = locationSessionData.copy()
    try {
        json.apply {
            put("latLngList", "")
            // decodeLocationSessionData reads this field back with PathEncoder.decode, so the
            // encodeManager's output and PathEncoder must use the same format.
            put(
                "encodeLatLng",
                sessionCopy.encodeManager.encode(sessionCopy.latLngList)
            )
            // Floats are stored as strings and read back with toFloatOrNull, so an unparsable
            // value comes back as 0.
            put("distance", sessionCopy.distance.toString())
            put("startDateTime", sessionCopy.startDateTime)
            // This is the time of the save, not the session's own endDateTime, so each save moves
            // it forward.
            put("endDateTime", System.currentTimeMillis())
            put("maxSpeed", sessionCopy.maxSpeed.toString())
            put("averageSpeed", sessionCopy.averageSpeed.toString())
            put("startElapsedRealtime", sessionCopy.startElapsedRealtime)
            put("endElapsedRealtime", sessionCopy.endElapsedRealtime)
            put("duration", sessionCopy.duration)
            put("startAddress", sessionCopy.startAddress)
            // A missing point leaves its key out; the decoder then passes "" to parseLatLng and
            // gets null.
            sessionCopy.startLatLng?.let {
                put("startLatLng", "${it.latitude}|${it.longitude}")
            }
            sessionCopy.endLatLng?.let {
                put("endLatLng", "${it.latitude}|${it.longitude}")
            }
        }
    } catch (e: Exception) {
        // 編碼失敗時忽略，保留已寫入的欄位
    }
    return json.toString()
}

suspend fun saveCacheLocationSessionData(locationSessionData: LocationSessionData?) {
    if (locationSessionData != null) {
        val context = AppUtils.getBaseApplication()
        context.cacheSessionDataStore.edit { preferences ->
            val data = withContext(Dispatchers.IO) {
                // The JSON is built on the IO dispatcher inside the edit block, so the write waits
                // for the encoding.
                encodeLocationSessionData(locationSessionData)
            }
            if (!data.isBlank()) preferences[cacheDataKey] = data
        }
    } else {
        clearCacheLocationSessionData()
    }
}

/**
 * Reads back what encodeLocationSessionData wrote; null for a blank value (no cached trip) or
 * text that is not such an object. A field that is missing keeps the LocationSessionData default.
 */
fun decodeLocationSessionData(data: String?): LocationSessionData? {
    if (data.isNullOrBlank()) return null
    return try {
        val json = JSONObject(data)
        // Fallbacks when a field is absent: numbers become 0, startElapsedRealtime becomes -1,
        // startAddress becomes "" and the points become null.
        val session = LocationSessionData(
            distance = json.optString("distance", "0").toFloatOrNull() ?: 0f,
            startDateTime = json.optLong("startDateTime", 0L),
            endDateTime = json.optLong("endDateTime", 0L),
            maxSpeed = json.optString("maxSpeed", "0").toFloatOrNull() ?: 0f,
            averageSpeed = json.optString("averageSpeed", "0").toFloatOrNull() ?: 0f,
            duration = json.optLong("duration", 0L),
            startElapsedRealtime = json.optLong("startElapsedRealtime", -1L),
            endElapsedRealtime = json.optLong("endElapsedRealtime", 0L),
            startAddress = if (json.has("startAddress")) json.optString("startAddress") else "",
            startLatLng = parseLatLng(json.optString("startLatLng", "")),
            endLatLng = parseLatLng(json.optString("endLatLng", "")),
        )
        // The points were stored in encodeLatLng; "latLngList" is always empty.
        session.latLngList.addAll(PathEncoder.decode(json.optString("encodeLatLng", "")))
        session
    } catch (e: Exception) {
        // Malformed JSON or a failed point parse both give null rather than a partial session.
        null
    }
}

/**
 * Maps each snapshot of the session cache to a CacheSessionHolder holding the cached trip, or
 * none when the cache is empty (FlushCacheSessionsJob).
 */
class CacheSessionMapCollector(
    private val downstream: FlowCollector<CacheSessionHolder>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val holder = CacheSessionHolder()
        holder.sessionData = decodeLocationSessionData(value[cacheDataKey])
        downstream.emit(holder)
    }
}
