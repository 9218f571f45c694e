package app.billing

import app.ui2.OptionClickLambda
import speedometer.gpsspeedometer.gps.odometer.speed.activity.IapActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel

class FileLocker {

    // Holds the locked FileChannel, or the click lambda when built for the activity.
    var lockChannel: Any? = null

    // Lock file path, or the activity when built for it.
    val lockPath: Any

    constructor(ctx: IapActivity, lambda: OptionClickLambda) {
        lockPath = ctx
        lockChannel = lambda
    }

    constructor(lockPath: String) {
        // Example: "data/app.db" locks "data/app.db.lck".
        this.lockPath = "$lockPath.lck"

        this.lockChannel = null
    }

    /**
     * Acquires lock. @throws IllegalStateException if cannot acquire it.
     */
    @Throws(IOException::class)
    fun acquire() {
        val path = lockPath as String

        // A held channel means the lock is already taken, so repeat calls return at once.
        if (lockChannel as FileChannel? != null) {
            return
        }

        try {
            val lockFile = File(path)
            val parentFile = lockFile.parentFile
            // The result of mkdirs is ignored. A failure shows up when the stream is opened.
            parentFile?.mkdirs()

            val fileOutputStream: FileOutputStream =
                FileOutputStream(lockFile)

            val fileChannel: FileChannel = fileOutputStream.channel
            lockChannel = fileChannel

            // Blocks until the exclusive lock is granted. The lock lasts as long as the channel
            // stays open.
            fileChannel?.lock()

        } catch (ex: Throwable) {
            (lockChannel as FileChannel?)?.close()
            lockChannel = null

            // Any failure closes the channel and resets the state, so a later call can retry.
            throw IllegalStateException("Unable to lock file: '$path'.", ex)
        }
    }
}
