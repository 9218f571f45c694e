/*
 * Reads the advertising ID through AdvertisingIdClient, returning an empty string if the ID is
 * null or any exception is thrown.
 */
package app.billing

import com.google.android.gms.ads.identifier.AdvertisingIdClient as AdIdClient
import android.content.Context

class AdvertisingIdLoader(private val context: Context) {

    fun loadAdvertisingId(): String =
        runCatching {
            AdIdClient.getAdvertisingIdInfo(context.applicationContext)
                .let { currentAdvertisingIdInfoProvider ->
                    currentAdvertisingIdInfoProvider.id ?: ""
                }
        }.getOrElse { "" }

}
