package referrer

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails

/**
 * The Play install-referrer client for one context. Every call goes to the library's own client,
 * built once by InstallReferrerClient.newBuilder; startConnection binds to the Play Store's
 * referrer service and reports to the listener (SERVICE_UNAVAILABLE or FEATURE_NOT_SUPPORTED when
 * no Play Store is there).
 */
class ReferrerClient(context: Context) : InstallReferrerClient() {

    private val client: InstallReferrerClient = newBuilder(context).build()

    override fun isReady(): Boolean = client.isReady

    override fun startConnection(listener: InstallReferrerStateListener) {
        client.startConnection(listener)
    }

    override fun endConnection() {
        client.endConnection()
    }

    override fun getInstallReferrer(): ReferrerDetails = client.installReferrer
}
