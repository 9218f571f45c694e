package com.google.fb

import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import java.io.File

/**
 * The feedback screen's picture launchers and the file the camera is writing to. FeedbackActivity
 * registers the launchers in onCreate and clears them on destroy; ActionFunction kind 1 makes
 * photoFile under cacheDir/feedback and hands its content URI to the camera launcher, and
 * CallbackAdapter adds photoFile to the screen once the camera reports success.
 */
object FeedbackHolder {

    /** File the last camera launch writes to. */
    @JvmField
    var photoFile: File? = null

    /** Camera (takes the content URI of photoFile, answers whether a picture was taken). */
    @JvmField
    var launcher: ActivityResultLauncher<Uri>? = null

    /** Gallery (takes a MIME type, answers the picked picture's URI). */
    @JvmField
    var galleryLauncher: ActivityResultLauncher<String>? = null
}
