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
import bytes.ByteBufferUtil
import cache.Cache
import click.DebouncedClickListener
import clock.Clock
import com.bumptech.glide.manager.l_2
import com.google.android.gms.internal.measurement.zzmz
import com.google.android.gms.internal.measurement.zzoj
import com.google.android.gms.internal.measurement.zzpa
import com.google.android.gms.internal.measurement.zzpg
import com.google.android.gms.internal.measurement.zzph
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import compat.AppOpsCompat
import components.ComponentContainer
import components.ComponentFactory
import core.TextUtil
import coroutines.CompletedExceptionally
import coroutines.DelayKt
import coroutines.DisposeOnCompletion
import coroutines.JobSupportKt
import coroutines.TimeoutCancellationException
import coroutines.TimeoutCoroutine
import engine.Resource
import feature.FeatureHook
import gif.GifDrawable
import java.math.BigDecimal
import java.nio.Buffer
import java.util.Objects
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.time.Duration
import options.Options
import resource.BytesResource
import shape.CornerTreatment
import shape.CutCornerTreatment
import shape.MaterialShapeDrawable
import shape.RoundedCornerTreatment
import supplier.ValueSupplier
import tasks.Continuation
import tasks.Task
import transcode.ResourceTranscoder
import view.ViewCompat
import work.TimeoutBlock
import work.TimeoutContinuation

open class UtilityHub(@JvmField val kind: Int) : FeatureHook, ComponentFactory<Any?>, l_2, Clock,
    Continuation<Any?, Any?>, ResourceTranscoder<GifDrawable, ByteArray>, ValueSupplier {

    override fun transcode(resource: Resource<GifDrawable>, options: Options): Resource<ByteArray> {
        val bytes: ByteArray
        val byteBuffer = resource.get().state.frameLoader.gifDecoder.rawData.asReadOnlyBuffer()
        val b: ByteBufferUtil.SafeArray? = if (!byteBuffer.isReadOnly && byteBuffer.hasArray()) {
            val array = byteBuffer.array()
            val arrayOffset = byteBuffer.arrayOffset()
            val limit = byteBuffer.limit()
            ByteBufferUtil.SafeArray(array, arrayOffset, limit)
        } else {
            null
        }
        // The backing array is only reused when it covers exactly the buffer's content.
        if (b == null || b.offset != 0 || b.limit != b.data.size) {
            val byteBuffer2 = byteBuffer.asReadOnlyBuffer()
            val size = byteBuffer2.limit()
            bytes = ByteArray(size)
            (byteBuffer2 as Buffer).position(0)
            byteBuffer2.get(bytes)
        } else {
            bytes = byteBuffer.array()
        }
        return BytesResource(bytes)
    }

    override fun time(): Long {
        return SystemClock.elapsedRealtime()
    }

    override fun create(container: ComponentContainer): Any? {
        return AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(container)
    }

    override fun zza(): Any {
        when (kind) {

            9 -> {
                return zzmz.zzaj().toInt()
            }

            10 -> {
                return zzmz.zze()
            }

            11 -> {
                return zzpa.zzf()
            }

            12 -> {
                return zzmz.zzn().toInt()
            }

            13 -> {
                return zzmz.zzaw()
            }

            14 -> {
                return zzph.zzb()
            }

            15 -> {
                return zzpg.zzc()
            }

            else -> {
                return zzoj.zzb()
            }

        }
    }

    override fun then(task: Task<Any?>): Any? {
        return null
    }

    companion object {
        @JvmField
        var sCache: Cache? = null

        @JvmField
        var sInitialized = false

        @JvmField
        var sInstance: UtilityHub? = null

        @JvmStatic
        fun createStrategy(i: Int): CornerTreatment {
            return when (i) {
                1 -> CutCornerTreatment()
                else -> RoundedCornerTreatment()
            }
        }

        @JvmStatic
        fun <T> createUnsafeLazy(initializer: () -> T): Lazy<T> {
            return lazy(LazyThreadSafetyMode.NONE, initializer)
        }

        @JvmStatic
        fun <T> createSynchronizedLazy(initializer: () -> T): Lazy<T> {
            return lazy(initializer)
        }

        @JvmStatic
        fun withTimeout(timeout: Duration, block: TimeoutBlock, continuation: TimeoutContinuation): Any? {
            // Positive durations are rounded to at least one millisecond.
            var delayMillis: Long
            if (timeout > Duration.ZERO) {
                delayMillis = timeout.inWholeMilliseconds
                if (delayMillis < 1L) {
                    delayMillis = 1L
                }
            } else {
                delayMillis = 0L
            }
            if (delayMillis <= 0L) {
                throw TimeoutCancellationException("Timed out immediately", null)
            }
            val coroutine = TimeoutCoroutine(delayMillis, continuation)
            val handle = DelayKt.getDelay(coroutine.uCont.context)
                .invokeOnTimeout(coroutine.time, coroutine, coroutine.context)
            coroutine.invokeOnCompletion(DisposeOnCompletion(handle))
            var result: Any? = try {
                block.invoke(coroutine, coroutine)
            } catch (e: Throwable) {
                CompletedExceptionally(false, e)
            }
            var returned: Any? = COROUTINE_SUSPENDED
            if (result !== returned) {
                val state = coroutine.makeCompletingOnce(result)
                if (state !== JobSupportKt.COMPLETING_WAITING_CHILDREN) {
                    if (state is CompletedExceptionally) {
                        val cause = state.cause
                        // Only this coroutine's own timeout is swallowed.
                        if (cause !is TimeoutCancellationException || cause.coroutine !== coroutine) {
                            throw cause
                        }
                        if (result is CompletedExceptionally) {
                            throw result.cause
                        }
                    } else {
                        result = JobSupportKt.unboxState(state)
                    }
                    returned = result
                }
            }
            return returned
        }

        @JvmStatic
        fun setOnClickDebounced(v: View, l: (View) -> Unit) {
            v.setTag(1123461123, 600L)
            v.setOnClickListener(DebouncedClickListener(v, l))
        }

        @JvmStatic
        fun updateParentOffset(v: View, g: MaterialShapeDrawable) {
            val provider = g.drawableState.elevationOverlayProvider
            if (provider == null || !provider.elevationOverlayEnabled) return
            var p = v.parent
            var elevation = 0.0F
            while (p is View) {
                elevation += ViewCompat.Impl.getElevation(p)
                p = p.parent
            }
            val state = g.drawableState
            if (state.parentAbsoluteElevation != elevation) {
                state.parentAbsoluteElevation = elevation
                g.updateZ()
            }
        }

        @JvmStatic
        fun updateBackgroundOffset(g: ViewGroup) {
            val c = g.background
            if (c !is MaterialShapeDrawable) return
            updateParentOffset(g, c)
        }

        @JvmStatic
        fun createSemaphore(): Preferences {
            return emptyPreferences()
        }

        @JvmStatic
        fun formatFloat(f: Float): String {
            val p = try {
                BigDecimal(f.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
            } catch (e: Exception) {
                "0"
            }
            return p
        }

        @JvmStatic
        fun checkParallelism(p: Int) {
            if (p < 1) {
                val builder3 = TextUtil.join(p, "Expected positive parallelism level, but got ")
                val message = builder3.toString()
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun clamp(p: Int, l: Int, h: Int): Int {
            return if (p < l) l else if (p > h) h else p
        }

        @JvmStatic
        fun checkPermissionOp(ctx: Context, perm: String): Int {
            val op = 29
            val pid = Process.myPid()
            val uid = Process.myUid()
            var packageName = ctx.packageName
            if (ctx.checkPermission(perm, pid, uid) == -1) return -1
            val opName = AppOpsManager.permissionToOp(perm) ?: return 0
            if (packageName == null) {
                val packages = ctx.packageManager.getPackagesForUid(uid)
                if (packages == null || packages.size <= 0) return -1
                packageName = packages[0]
            }
            val thisUid = Process.myUid()
            val thisPackageName = ctx.packageName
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
                val v = if (om == null) 1 else om.checkOpNoThrow(opName, callingUid, packageName)
                if (v == 0) {
                    val opPackageName = AppOpsCompat.getOpPackageName(ctx)
                    if (om != null) om.checkOpNoThrow(opName, uid, opPackageName) else 1
                } else {
                    v
                }
            } else {
                ctx.getSystemService(AppOpsManager::class.java)!!.noteProxyOpNoThrow(opName, packageName)
            }
            if (mode != 0) return -2
            return 0
        }
    }
}
