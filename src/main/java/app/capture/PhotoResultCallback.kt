package app.capture

import androidx.activity.result.ActivityResultCallback
import com.google.fb.FeedbackHolder
import java.io.File

/**
 * Result of the camera on the feedback screen: when a picture was taken into
 * FeedbackHolder.photoFile, that file goes to onImage; a cancelled shot adds nothing.
 */
class PhotoResultCallback(private val onImage: (Any) -> Any) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) {
        val file: File? = FeedbackHolder.photoFile
        if (file != null && result) {
            onImage(file)
        }
    }
}
