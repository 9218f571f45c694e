/*
 * Gathers unrelated helpers behind one class. An instance acts as a Glide transcoder from a
 * GifDrawable to its raw bytes, as a data-transport Clock reading time since boot, and as a Play
 * services Continuation that yields null. The companion holds static helpers for Java callers:
 * lazy factories, a coroutine timeout, debounced clicks, Material shape elevation and corner
 * choice, an empty Preferences, float formatting, range checks and a permission plus app-op check.
 * None of the helpers keeps state between calls.
 */
package app.util2

import android.app.AppOpsManager
import android.content.Context
import android.os.Binder
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import click.DebouncedClickListener
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bytes.BytesResource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.bumptech.glide.util.ByteBufferUtil
import com.google.android.datatransport.runtime.time.Clock
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.CutCornerTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.MaterialShapeUtils
import com.google.android.material.shape.RoundedCornerTreatment
import java.math.BigDecimal
import java.util.Objects
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope

open class UtilityHub(@JvmField val kind: Int) : Clock, Continuation<Any?, Any?>,
    ResourceTranscoder<GifDrawable, ByteArray> {

    override fun transcode(resource: Resource<GifDrawable>, options: Options): Resource<ByteArray> {
        // The GIF's raw bytes; the backing array is reused when it covers exactly the content.
        val bytes = ByteBufferUtil.toBytes(resource.get().buffer)
        return BytesResource(bytes)
    }

    /**
     * Milliseconds since boot, counting deep sleep; unlike wall time it does not jump when the
     * user changes the clock.
     */
    override fun getTime(): Long {
        return SystemClock.elapsedRealtime()
    }

    /**
     * Ignores the finished task, its result and any failure, and continues with null.
     */
    override fun then(task: Task<Any?>): Any? {
        return null
    }

    companion object {
        @JvmField
        var sInitialized = false

        @JvmField
        var sInstance: UtilityHub? = null

        @JvmStatic
        fun createStrategy(i: Int): CornerTreatment {
            // 1 gives cut corners; every other value, including 0 and negatives, gives rounded
            // ones.
            return when (i) {
                1 -> CutCornerTreatment()
                else -> RoundedCornerTreatment()
            }
        }

        @JvmStatic
        fun <T> createUnsafeLazy(initializer: () -> T): Lazy<T> {
            // No locking: if several threads read the value at once, the initializer may run more
            // than once.
            return lazy(LazyThreadSafetyMode.NONE, initializer)
        }

        @JvmStatic
        fun <T> createSynchronizedLazy(initializer: () -> T): Lazy<T> {
            // Kotlin's default synchronized mode, so concurrent readers get a single initialized
            // value.
            return lazy(initializer)
        }

        /** Runs block, cancelling it and throwing when it takes longer than timeout. */
        @JvmStatic
        suspend fun <T> withTimeout(timeout: Duration, block: suspend CoroutineScope.() -> T): T {
            return kotlinx.coroutines.withTimeout(timeout, block)
        }

        /**
         * Clicks on v reach l at most once per 600 ms. l may return a value (the guide's click
         * lambdas return Unit as Any); it is ignored.
         */
        @JvmStatic
        fun setOnClickDebounced(v: View, l: (View) -> Any?) {
            v.setTag(1123461123, 600L)
            v.setOnClickListener(DebouncedClickListener(v) { l(it) })
        }

        @JvmStatic
        fun updateParentOffset(v: View, g: MaterialShapeDrawable) {
            // Sums the elevation of the view's parents into the drawable's elevation overlay.
            MaterialShapeUtils.setParentAbsoluteElevation(v, g)
        }

        @JvmStatic
        fun updateBackgroundOffset(g: ViewGroup) {
            val c = g.background
            // Only a MaterialShapeDrawable background has an elevation overlay to update; any
            // other background, or none, is left as it is.
            if (c !is MaterialShapeDrawable) return
            updateParentOffset(g, c)
        }

        @JvmStatic
        fun createSemaphore(): Preferences {
            return emptyPreferences()
        }

        @JvmStatic
        fun formatFloat(f: Float): String {
            // NaN or an infinity makes the BigDecimal constructor throw, and the result is then
            // "0".
            val p = try {
                // The float's exact binary value is rounded half-up to two places, so 2.5f gives
                // "2.50" but 1.005f, held as 1.00499999..., gives "1.00".
                BigDecimal(f.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
            } catch (e: Exception) {
                "0"
            }
            return p
        }

        @JvmStatic
        fun checkParallelism(p: Int) {
            // Zero and every negative level throw; 1 and up pass.
            if (p < 1) {
                val message = "Expected positive parallelism level, but got $p"
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun clamp(p: Int, l: Int, h: Int): Int {
            // clamp(15, 0, 10) gives 10 and clamp(-3, 0, 10) gives 0; if l > h, values below l
            // give l and all others give h.
            return if (p < l) l else if (p > h) h else p
        }

        /**
         * Returns 0 when perm is granted and its app op, if any, is allowed; -1 when the
         * permission is denied or no package is found for this uid; -2 when the app op is not
         * allowed.
         */
        @JvmStatic
        fun checkPermissionOp(ctx: Context, perm: String): Int {
            val op = 29
            val pid = Process.myPid()
            val uid = Process.myUid()
            var packageName = ctx.packageName
            // -1 is PackageManager.PERMISSION_DENIED, so a denied grant ends the check before any
            // app op is consulted.
            if (ctx.checkPermission(perm, pid, uid) == -1) return -1
            // A permission with no app op needs only the runtime grant.
            val opName = AppOpsManager.permissionToOp(perm) ?: return 0
            if (packageName == null) {
                val packages = ctx.packageManager.getPackagesForUid(uid)
                if (packages == null || packages.size <= 0) return -1
                packageName = packages[0]
            }
            val thisUid = Process.myUid()
            val thisPackageName = ctx.packageName
            // uid is always this process's own, so the first branch is taken only when the context
            // gave no package name and the uid lookup supplied one; noteProxyOpNoThrow records the
            // access as well as returning its mode.
            val mode = if (thisUid != uid || !Objects.equals(
                    thisPackageName,
                    packageName
                )
            ) {
                ctx.getSystemService(AppOpsManager::class.java)!!
                    .noteProxyOpNoThrow(opName, packageName)
            } else if (Build.VERSION.SDK_INT >= op) {
                val om = ctx.getSystemService(AppOpsManager::class.java)
                val callingUid = Binder.getCallingUid()
                // A missing AppOpsManager counts as mode 1, which is not allowed and ends in -2.
                val v = if (om == null) 1 else om.checkOpNoThrow(opName, callingUid, packageName)
                if (v == 0) {
                    val opPackageName = ctx.opPackageName
                    if (om != null) om.checkOpNoThrow(opName, uid, opPackageName) else 1
                } else {
                    v
                }
            } else {
                ctx.getSystemService(AppOpsManager::class.java)!!.noteProxyOpNoThrow(opName, packageName)
            }
            // 0 is AppOpsManager.MODE_ALLOWED; every other mode gives -2.
            if (mode != 0) return -2
            return 0
        }
    }
}

/** Whether this run is a new install's (the new-user flag the splash sets, UtilityHub.sInitialized). */
val UtilityHub.Companion.isNewInstallFlow: Boolean
    get() = UtilityHub.sInitialized

/** Makes a click on view run action. */
fun UtilityHub.Companion.setClickAction(view: View, action: () -> Unit) {
    // Unlike setOnClickDebounced, every click runs action, with no minimum interval.
    view.setOnClickListener { action() }
}
