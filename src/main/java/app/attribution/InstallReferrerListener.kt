package app.attribution

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InstallReferrerListener(
    private val client: InstallReferrerClient,
    private val context: Context
) : InstallReferrerStateListener {

    /**
     * The form BaseApplication uses when a referrer is already stored. The attribution handler
     * and the provider key are not needed to store the Play referrer again: saveReferrer reaches
     * both through ReferrerTracker.
     */
    constructor(
        client: InstallReferrerClient,
        attrsHandler: Any?,
        pendingReferrer: String,
        context: Context
    ) : this(client, context)

    override fun onInstallReferrerSetupFinished(statusCode: Int) {

        MainScope().launch {
            if (statusCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                withContext(Dispatchers.IO) {
                    try {
                        val rawRefer = client.installReferrer.installReferrer
                        val refUrl = rawRefer.orEmpty()
                        ReferrerTracker.saveReferrer(context, refUrl)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }

            // Runs whatever the response code was.
            client.endConnection()
        }
    }

    override fun onInstallReferrerServiceDisconnected() {
    }
}
