package app.locale

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.android.gms.internal.maps.zzi
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import java.lang.reflect.Modifier

/**
 * Two hooks that share this name: the event sink IapManager reports billing events to, and the
 * Maps library's bitmap-descriptor factory that MapUtils builds marker icons with.
 * (The app-locale wrapper is localization.LocaleContextWrapper.)
 */
object LocaleContextWrapper {

    private const val TAG = "EventSink"

    /**
     * Records an event with its parameters. No network: the event goes to the log.
     * [immediate] marks events reported at once rather than batched; both are logged alike.
     */
    @JvmStatic
    fun logEvent(context: Context, event: String, params: Bundle?, immediate: Boolean) {
        val text = params?.keySet()?.joinToString(", ") { key -> "$key=${params.get(key)}" } ?: ""
        Log.i(TAG, "event $event {$text} immediate=$immediate (${context.packageName})")
    }

    /**
     * The factory the Maps library installs once it is initialised (MapsInitializer). Reading it
     * before that, or without Play services, throws NullPointerException, as the library's own
     * check does.
     */
    @JvmStatic
    val bitmapDescriptorFactory: zzi
        get() {
            val factory = try {
                BitmapDescriptorFactory::class.java.declaredFields
                    .firstOrNull { zzi::class.java.isAssignableFrom(it.type) && Modifier.isStatic(it.modifiers) }
                    ?.let { field ->
                        field.isAccessible = true
                        field.get(null) as zzi?
                    }
            } catch (e: Exception) {
                null
            }
            return factory ?: throw NullPointerException("IBitmapDescriptorFactory is not initialized")
        }
}
