package app.utils

import android.content.Context
import android.content.res.Configuration

object DeviceUtils {
    /** Whether this is a handheld device (normal UI mode, not TV, car or watch), where the bars are hidden. */
    @JvmStatic
    fun isCompatibleDevice(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_NORMAL
}
