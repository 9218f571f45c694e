package app.upgrade

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import app.adloader.BaseAdLoader
import ads.NativeAdLoader
import app.admodel.AdResponse
import app.ads.AdHelper
import app.callback.UpgradeCallback
import app.coroutines3.SideUpgradeChecker
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.installations.InstallationTokenResult
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.launch

class RemoteConfigFetchTask(
    val owner: Any,
    val lifecycleScope: Any,
    val activity: Any
) : UpgradeCallback, Continuation<Any?, Any?>, OnPaidEventListener {

    override fun onUpgradeSettingResult(result: Boolean) {
        val checker = this.owner as SideUpgradeChecker
        val scope = this.lifecycleScope as LifecycleCoroutineScopeImpl
        val targetActivity = this.activity as Activity
        if (checker.helper.useInAppUpdate()) {
            checker.onUpgradeChecked(true)
            return
        }

        if (checker.helper.useSideUpdate()) {
            scope.launch(block = UpgradeCheckCoroutine(checker, targetActivity))
            return
        }

        checker.onUpgradeChecked(false)
    }

    override fun onPaidEvent(adValue: AdValue) {
        AdHelper.decode("", "")
        val context = this.lifecycleScope as Context
        val nativeAdLoader: BaseAdLoader = this.owner as NativeAdLoader
        nativeAdLoader.logPaidEvent(
            context,
            adValue,
            nativeAdLoader.getPlacement(context),
            (this.activity as AdResponse).getResponseInfo().getMediationAdapterClassName(),
            AdHelper.decode("", "")
        )
    }

    override fun then(task: Task<Any?>): Any? {
        val client = this.owner as ConfigRealtimeHttpClient
        val tokenTask = this.lifecycleScope as Task<*>
        return if (!tokenTask.isSuccessful) {
            Tasks.forException<HttpURLConnection>(
                FirebaseRemoteConfigClientException(
                    "Firebase Installations failed to get installation auth token for config update listener connection.",
                    tokenTask.exception
                )
            )
        } else {
            val idTask = this.activity as Task<*>
            if (!idTask.isSuccessful) {
                Tasks.forException<HttpURLConnection>(
                    FirebaseRemoteConfigClientException(
                        "Firebase Installations failed to get installation ID for config update listener connection.",
                        idTask.exception
                    )
                )
            } else {
                try {
                    val url = try {
                        URL(client.getRealtimeURL(client.namespace))
                    } catch (e: MalformedURLException) {
                        Log.e("FirebaseRemoteConfig", "URL is malformed")
                        null
                    }
                    val httpURLConnection = url!!.openConnection() as HttpURLConnection
                    val token = (tokenTask.result as InstallationTokenResult).token
                    client.setRequestParams(
                        httpURLConnection,
                        idTask.result as String,
                        token
                    )
                    Tasks.forResult(httpURLConnection)
                } catch (e: IOException) {
                    Tasks.forException<HttpURLConnection>(FirebaseRemoteConfigClientException("Failed to open HTTP stream connection", e))
                }
            }
        }
    }
}
