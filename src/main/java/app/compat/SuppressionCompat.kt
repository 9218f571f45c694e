package app.compat

import android.os.Build
import app.errors.ThrowableSuppression

/**
 * Attaches suppressed exceptions with [Throwable.addSuppressed], and falls back to the base
 * implementation only when the device reports an API level below 19.
 */
internal open class SuppressionCompat : ThrowableSuppression() {

    /**
     * SDK level read reflectively; null when it is unavailable or not positive.
     */
    private object SdkVersion {
        /**
         * Reflection failure or a non-positive value leaves this null, which isLegacyAndroid
         * treats as a modern device.
         */
        private val sdkInt: Int? = runCatching {
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
        }.getOrNull()?.takeIf { it > 0 }

        fun isLegacyAndroid(): Boolean {
            val currentSdk = sdkInt ?: return false
            return currentSdk < Build.VERSION_CODES.KITKAT
        }
    }

    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (SdkVersion.isLegacyAndroid()) {
            // Throwable.addSuppressed only exists from API 19 (KITKAT), so older devices need the
            // base implementation.
            super.addSuppressed(cause, exception)
        } else {
            cause.addSuppressed(exception)
        }
    }

}
