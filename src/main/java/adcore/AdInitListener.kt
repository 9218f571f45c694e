/*
 * Connects the ads SDK's initialisation callback to a plain Kotlin function, logging first and
 * then calling callback once per completion event.
 */
package adcore

import android.util.Log
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/** Runs callback once the ads SDK has finished initialising. */
class AdInitListener(private val callback: () -> Unit) : OnInitializationCompleteListener {

    override fun onInitializationComplete(status: InitializationStatus) {
        // Only the adapter names are logged, not each adapter's state.
        Log.d("AdInitListener", "ads initialised, adapters: ${status.adapterStatusMap.keys}")
        callback()
    }
}
