package speed.alert

import androidx.activity.result.ActivityResultCallback
import app.ui2.DeleteClickLambda
import com.google.android.gms.maps.GoogleMap
import kotlin.jvm.internal.Ref
import java.io.File

/**
 * One adapter for several callback interfaces. Each method casts target to its own type, so only
 * the method matching target's actual type runs without ClassCastException.
 * (The branches that served only libraries' internals, a fragment transition, a path provider
 * reply and a crash reporter's config subscriber, were cut: their types are not in this build.)
 */
class CallbackAdapter(private val target: Any?) : GoogleMap.OnCameraMoveStartedListener,
    ActivityResultCallback<Boolean> {

    override fun onCameraMoveStarted(value: Int) {
        (target as Ref.IntRef).element = value
    }

    override fun onActivityResult(result: Boolean) {
        // A null or false result skips the lambda. The lambda also needs a non-null file.
        val success = result as Boolean?
        val lambda = target as DeleteClickLambda
        val file: File? = com.google.fb.FeedbackHolder.photoFile
        if (file != null && success == true) {
            lambda.invoke(file)
        }
    }
}
