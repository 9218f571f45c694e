package app.factories

import android.app.Activity
import app.database.ActionFunction
import com.google.fb.FeedbackHolder
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.activity.FeedbackActivity

/**
 * Makes, on first use, the chooser that FeedbackActivity shows for its add slot (kind 2: take a
 * photo with the camera or pick one from the gallery).
 */
class PickerLauncherFactory(private val activity: Activity, private val kind: Int) : () -> ImagePickerDialog {
    override fun invoke(): ImagePickerDialog = ImagePickerDialog(activity as FeedbackActivity)
}

/**
 * A two-item dialog: the camera writes into a new file under cacheDir/feedback through the
 * FileProvider (ActionFunction kind 1), the gallery picks any image (CaptureResultCallback copies
 * it there). Both launchers are the ones FeedbackActivity registered in FeedbackHolder.
 */
class ImagePickerDialog(private val activity: FeedbackActivity) {

    fun show() {
        if (activity.isFinishing) return
        val items = arrayOf<CharSequence>(
            activity.getString(R.string.fb_pick_camera),
            activity.getString(R.string.fb_pick_gallery)
        )
        androidx.appcompat.app.AlertDialog.Builder(activity)
            .setTitle(R.string.fb_pick_title)
            .setItems(items) { dialog, which ->
                dialog.dismiss()
                if (which == 0) takePhoto() else pickFromGallery()
            }
            .show()
    }

    fun takePhoto() {
        try {
            ActionFunction(activity, 1).invoke()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun pickFromGallery() {
        try {
            FeedbackHolder.galleryLauncher?.launch("image/*")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
