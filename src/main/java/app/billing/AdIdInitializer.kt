/*
 * Fetches the Firebase Analytics app instance ID, then the advertising ID on the IO dispatcher,
 * and stores them in BillingHelper in that order. Each value becomes an empty string when it
 * cannot be obtained.
 */
package app.billing

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

class AdIdInitializer(private val context: Context) {

    suspend fun initAdIdAndGaId() {
        // Suspends until TaskCompletionAdapter.onComplete resumes the continuation once, on
        // success or failure.
        val firebaseAppId = suspendCoroutine<String> { continuation ->
            val listener = TaskCompletionAdapter(continuation, 0)
            val fa = FirebaseAnalytics.getInstance(context)
            @Suppress("UNCHECKED_CAST")
            val adapter = fa.appInstanceId as com.google.android.gms.tasks.Task<Any?>
            adapter.addOnCompleteListener(listener)
        }
        BillingHelper.lazyInstance = firebaseAppId
        val gaId: String = withContext(Dispatchers.IO) {
            val adHelper = AdvertisingIdLoader(context = context)
            adHelper.loadAdvertisingId()
        }
        BillingHelper.sourceName = gaId
    }

}
