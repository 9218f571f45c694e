package app.capture

import android.net.Uri
import android.util.Log
import androidx.activity.result.ActivityResultCallback
import java.io.File
import speedometer.gpsspeedometer.gps.odometer.speed.activity.FeedbackActivity

/**
 * Result of the gallery pick on the feedback screen: the picked picture is copied into
 * cacheDir/feedback (where the FileProvider serves it from) and the copy is handed to onImage.
 * A cancelled pick (null URI) or a failed copy adds nothing.
 */
class CaptureResultCallback(
    private val activity: FeedbackActivity,
    private val onImage: (Any) -> Any
) : ActivityResultCallback<Uri?> {

    override fun onActivityResult(result: Uri?) {
        val uri = result ?: return
        try {
            val dir = File(activity.applicationContext.cacheDir.absolutePath + "/feedback")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = File.createTempFile("IMG_", ".jpg", dir)
            val input = activity.contentResolver.openInputStream(uri) ?: return
            input.use { source ->
                file.outputStream().use { target -> source.copyTo(target) }
            }
            onImage(file)
        } catch (e: Exception) {
            Log.w("CaptureResultCallback", "copy of the picked image failed", e)
        }
    }
}
