package data

import android.content.Context
import android.util.Log
import status.DeviceStatus

/**
 * First-start initialisation, run by BaseApplication while DeviceStatus has no start record:
 * records now as the first start and counts this initialisation.
 */
object DataInitializer {

    private const val TAG = "DataInitializer"

    @JvmStatic
    fun init(context: Context) {
        try {
            val status = DeviceStatus.getInstance()
            val state = status.getState()
            val timestamp = if (state.timestamp == -1L) System.currentTimeMillis() else state.timestamp
            status.setState(DeviceStatus.State(timestamp, state.count + 1))
            Log.d(TAG, "first start recorded at $timestamp in ${context.packageName}")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
