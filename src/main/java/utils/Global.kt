package utils

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.datastore.preferences.core.Preferences
import app.coroutines.AppHolder
import app.datastore2.firstRequestGpsPermissionKey
import app.datastore2.firstRequestLocationPermissionKey
import app.datastore2.isFirstRequestPermissionKey
import app.datastore2.userStateDataStore
import app.util.ToastUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * App-wide helpers of the main screen: the application, toasts, work posted to the main
 * thread, a stream of app events, and the one-time permission-guide flags.
 */
object Global {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** App events for screens that wait on them; nothing is replayed to a late collector. */
    @JvmStatic
    val eventFlow: MutableSharedFlow<Any> = MutableSharedFlow(extraBufferCapacity = 16)

    @JvmStatic
    fun getContext(): Application = AppHolder.get()

    /** A short toast with the string [resId]. */
    @JvmStatic
    fun toast(resId: Int) {
        ToastUtils.show(resId)
    }

    /** Runs [task] now when called on the main thread, otherwise posts it there. */
    @JvmStatic
    fun runOnUi(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else mainHandler.post(task)
    }

    /**
     * The one-time guide flags, read from the user-state store ("user_state_preferences"). Each
     * is true until the step it guards has been shown once and its flag written false.
     */
    object config {
        /** The GPS guide dialog before the first GPS request (FIRST_REQUEST_GPS_PERMISSION). */
        @JvmStatic
        val gpsGuideDialog: Boolean
            get() = readFlag(firstRequestGpsPermissionKey)

        /** The location guide before the first location request (FIRST_REQUEST_LOCATION_PERMISSION). */
        @JvmStatic
        val firstLocationGuide: Boolean
            get() = readFlag(firstRequestLocationPermissionKey)

        /** The permission guide after the first permission flow (IS_FIRST_REQUEST_PERMISSION). */
        @JvmStatic
        val showPermissionGuide: Boolean
            get() = readFlag(isFirstRequestPermissionKey)
    }

    /** Which page the permission guide dialog opens on. */
    object guideConfig {
        /** 0: the first page; no other guide type is chosen anywhere. */
        @JvmStatic
        var type: Int = 0
    }

    private fun readFlag(key: Preferences.Key<Boolean>): Boolean {
        val application = AppHolder.app ?: return true
        return try {
            runBlocking { application.userStateDataStore.data.first()[key] } ?: true
        } catch (e: Exception) {
            e.printStackTrace()
            true
        }
    }
}
