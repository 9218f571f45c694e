package speed.alert

import android.util.Log
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.S_2
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener as RolloutsStateListener
import app.ui2.DeleteClickLambda
import kotlin.jvm.internal.Ref
import java.io.File
import app.message.ResultCallback
import app.message.ResultTask
import app.paths.ErrorUtils
import app.paths.FileProvider
import app.travel.TravelMode
import app.config.Subscriber
import app.inject.ConfigHost
import app.inject.Provider
import app.host.Host

/**
 * One adapter for several callback interfaces. Each method casts target to its own type, so only
 * the method matching target's actual type runs without ClassCastException.
 */
class CallbackAdapter(private val target: Any?) : TravelMode.Listener, ActivityResultCallback<Any?>,
    Host.Listener, ConfigHost.Listener, ResultTask.ResultHandler {

    override fun onTravelModeChanged() {
        (target as S_2.b_2).a()
    }

    override fun setValue(value: Int) {
        (target as Ref.IntRef).element = value
    }

    override fun onActivityResult(result: Any?) {
        // A null or false result skips the lambda. The lambda also needs a non-null file.
        val success = result as Boolean?
        val lambda = target as DeleteClickLambda
        val file: File? = com.google.fb.FeedbackHolder.photoFile
        if (file != null && success == true) {
            lambda.invoke(file)
        }
    }

    override fun handleResult(obj: Any?, resultCallback: ResultCallback) {
        val provider = target as FileProvider
        var list: ArrayList<Any?> = ArrayList()
        try {
            val context = provider.context
            val filesDir = context.filesDir
            // Falls back to "files" under dataDir when filesDir is null. Any throwable yields an
            // error list instead, and the callback still fires once.
            list.add(0, (filesDir ?: File(context.dataDir.path, "files")).path)
        } catch (th2: Throwable) {
            list = ErrorUtils.toErrorList(th2)
        }
        resultCallback.onResult(list)
    }

    override fun onConfigLoaded(provider: Provider) {
        (provider.get() as Subscriber).subscribe(target as RolloutsStateListener)
        // Level 3 is Log.DEBUG.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null)
        }
    }
}
