package app.attribution

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Listener of the first referrer connection, made while no referrer is stored yet. On OK the Play
 * referrer is read off the main thread and stored through ReferrerTracker.saveReferrer; any other
 * response stores nothing. The connection is closed in every case.
 */
class ReferrerListener(
    private val client: InstallReferrerClient,
    private val context: Context
) : InstallReferrerStateListener {

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        MainScope().launch {
            if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                withContext(Dispatchers.IO) {
                    try {
                        val referrer = client.installReferrer.installReferrer.orEmpty()
                        ReferrerTracker.saveReferrer(context, referrer)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
            try {
                client.endConnection()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    override fun onInstallReferrerServiceDisconnected() {
    }
}
