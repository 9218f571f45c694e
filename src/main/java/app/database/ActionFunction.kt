/*
 * Runs one of four actions against target, chosen by kind, and casts target to the type that
 * action expects, so a mismatched pair throws ClassCastException. Kind 0 returns a configured
 * SQLiteOpenHelper. Kinds 1 and 2 run side effects and return Unit. Any other kind returns a
 * Boolean.
 */
package app.database

import android.database.sqlite.SQLiteOpenHelper
import app.ads3.AdGate
import androidx.core.content.FileProvider
import app.coroutines3.FullNativeAdFragment
import app.guide.GuideCallback
import app.location.LocationTaskDispatcher
import app.util.Analytics
import com.google.fb.FeedbackHolder
import java.io.File
import speedometer.gpsspeedometer.gps.odometer.speed.activity.FeedbackActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.guide.GuideBaseActivity

class ActionFunction (private val target: Any, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        // Builds the framework open helper, under the no-backup directory when requested
        0 -> {
            val impl = target as SqliteOpenHelperImpl
            val dbName = impl.name
            val callback = impl.callback
            val ctx = impl.context

            // A null name cannot form a file path, so it takes the else branch, where the
            // framework helper receives null and opens an in-memory database.
            val helper: SQLiteOpenHelper = if (dbName != null && impl.useNoBackupDirectory) {
                val noBackup = ctx.getNoBackupFilesDir()
                val path = File(noBackup, dbName).absolutePath
                SqliteOpenHelperImpl.Helper(ctx, path, SqliteOpenHelperImpl.DefaultCursorFactory(), callback)
            } else {
                SqliteOpenHelperImpl.Helper(ctx, dbName, SqliteOpenHelperImpl.DefaultCursorFactory(), callback)
            }

            // The write-ahead logging flag is copied from impl onto every helper built here.
            helper.setWriteAheadLoggingEnabled(impl.writeAheadLogging)
            helper
        }

        // Creates a temporary image file for feedback and hands its content URI to the launcher
        1 -> {
            val activity = target as FeedbackActivity

            val authority = activity.applicationContext.packageName + ".fb.provider"
            val picsDir = activity.applicationContext.cacheDir.absolutePath + "/feedback"
            val dir = File(picsDir).apply {
                if (!exists()) {
                    try {
                        // If the directory still does not exist after this, createTempFile below
                        // throws an IOException that is not caught here.
                        mkdirs()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // createTempFile inserts a unique part between "IMG_" and ".jpg". The file is stored
            // in FeedbackHolder before the launcher runs.
            val photo = File.createTempFile("IMG_", ".jpg", File(dir.absolutePath))
            FeedbackHolder.photoFile = photo

            if (photo != null) {
                // getUriForFile throws IllegalArgumentException unless the authority matches a
                // declared FileProvider covering this cache path. When the launcher is null,
                // nothing is launched.
                val uri = FileProvider.getUriForFile(activity, authority, photo)
                FeedbackHolder.launcher?.launch(uri)
            }
            Unit
        }

        // Logs the close of the fullscreen native ad and notifies the guide host
        2 -> {
            val fragment = target as FullNativeAdFragment
            Analytics.logEvent("fullscreen_native_close_first")
            Analytics.logEventWithParam("guide_process", "fullscreen_native_close")

            val dispatcher = LocationTaskDispatcher(2)
            // The dispatcher runs only when the host activity implements GuideCallback; otherwise
            // only the two analytics events are logged.
            if (fragment.getHostActivity() is GuideCallback) {
                val activity = fragment.getHostActivity()
                dispatcher.invoke(activity as GuideCallback)
            }
            Unit
        }

        else -> {
            val act = target as GuideBaseActivity
            // For example, isFullscreen false and isAdAllowed true gives false; either a
            // fullscreen activity or disallowed ads gives true.
            act.isFullscreen || !AdGate.isAdAllowed(act)
        }
    }
}
