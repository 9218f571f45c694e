package app.coroutines2

import speedometer.gpsspeedometer.gps.odometer.speed.R
import K1.q_2
import K1.t_2
import K1.y

import U7.B0_2
import U7.E0_2
import U7.H_2
import U7.I0_2
import U7.K_2
import U7.Y_2
import U7.r_2
import U7.t0_2
import U7.w_2
import U7.x_2

import X3.I_2

import Y7.z_2

import Z7.B_2

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.core.view.descendants

import com.google.android.gms.internal.measurement.zzmz
import com.google.android.gms.internal.measurement.zznk
import com.google.android.gms.internal.measurement.zzod
import com.google.android.gms.internal.measurement.zzoo
import com.google.android.gms.internal.measurement.zzov
import com.google.android.gms.internal.measurement.zzpm

import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.locks.LockSupport

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.newCoroutineContext

class CoroutineBridge(@JvmField val providerId: Int) : I_2, c2.a_2, h5.a_2, z5.f_2 {
    override fun zza(): Any {
        // Only ids 9 to 14 have their own provider; every other id falls back to zzpm.zza().
        return when (providerId) {
            9 -> zzmz.zzar()
            10 -> zzmz.zzq()
            11 -> zznk.zze()
            12 -> zzod.zza()
            13 -> zzov.zza()
            14 -> zzoo.zzb()
            else -> zzpm.zza()
        }
    }

    override fun a(key: Y1.f_2, value: I.d_2) {}

    override fun c(bundle: Bundle?) {
        // 3 is Log.DEBUG, so the message appears only at debug level; the bundle is ignored and
        // nothing is sent.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null)
        }
    }

    override fun b(key: Y1.f_2): File? {
        return null
    }

    companion object {
        @JvmStatic
        fun <T> startAsync(scope: Z7.f_2, block: suspend CoroutineScope.() -> T): K_2<T> {
            val context = scope.newCoroutineContext(EmptyCoroutineContext)
            val coroutine = K_2<T>(context, true)
            coroutine.o0(CoroutineStart.DEFAULT, coroutine, block)
            return coroutine
        }

        @JvmStatic
        fun runViewTagCallbacks(view: View) {
            // Visits the view itself first, then all of its descendants when it is a group.
            val views = sequence {
                yield(view)
                if (view is ViewGroup) yieldAll(view.descendants)
            }
            for (v in views) {
                // A view without a holder gets an empty one stored on it, so every visited view
                // carries the tag afterwards.
                val vti = v.getTag(R.id.ttt_ind) as k0.b_2?
                    ?: k0.b_2().also { v.setTag(R.id.ttt_ind, it) }
                val callbacks = vti.a
                // Notified from the last registered to the first
                for (i in callbacks.lastIndex downTo 0) {
                    callbacks[i].a()
                }
            }
        }

        @JvmStatic
        fun isAllowedState(state: J4.a_2): Boolean = state.b == 2 && (state.a(1) || state.a(0))

        @JvmStatic
        fun requireNotNull(value: Any?, message: String) {
            if (value == null) throw NullPointerException(message)
        }

        @JvmStatic
        fun scaleDimension(number: Number): Float {
            // getDimension returns pixels, so a 24 px resource and an input of 1.5 give 36.
            return H_2.a().resources.getDimension(R.dimen.small_icon_size) * number.toFloat()
        }

        @JvmStatic
        fun roundedScaledDimension(number: Number): Int {
            // A 20 px dimension gives a scale of 2, so an input of 3 yields 6 before A8.h_2.r.
            val scale = H_2.a().resources.getDimension(R.dimen.pager_header_text_size) / 10f
            return A8.h_2.r(number.toFloat() * scale)
        }

        @JvmStatic
        fun launchCoroutine(
            scope: CoroutineScope,
            context: A7.a_2?,
            block: suspend CoroutineScope.() -> Unit,
            flags: Int
        ): B0_2 {
            var coroutineContext: CoroutineContext? = context
            var start = CoroutineStart.UNDISPATCHED
            // Bit 1: ignore the given context; bit 2: start with DEFAULT instead of UNDISPATCHED
            if ((flags and 1) != 0) {
                coroutineContext = EmptyCoroutineContext
            }
            if ((flags and 2) != 0) {
                start = CoroutineStart.DEFAULT
            }
            // context may be null only when bit 1 of flags is set; otherwise the !! throws a
            // NullPointerException.
            val combined = scope.newCoroutineContext(coroutineContext!!)
            val coroutine = if (start == CoroutineStart.LAZY) {
                t0_2(combined, block)
            } else {
                B0_2(combined, true)
            }
            coroutine.o0(start, coroutine, block)
            return coroutine
        }

        @JvmStatic
        fun wrapSourceDefault(reader: L1.d_2, composition: A1.g_2): G1.a_2 =
            G1.a_2(t_2.a(reader, composition, 1.0f, K1.f_2.a, false))

        @JvmStatic
        fun wrapSourceConditional(reader: L1.c_2, composition: A1.g_2, scaled: Boolean): G1.b_2 =
            G1.b_2(t_2.a(reader, composition, if (scaled) M1.g_2.c() else 1.0f, K1.k_2.a, false))

        @JvmStatic
        fun wrapSourceQ(reader: L1.d_2, composition: A1.g_2): G1.d_2 =
            G1.d_2(t_2.a(reader, composition, 1.0f, q_2.a, false))

        @JvmStatic
        fun wrapSourceY(reader: L1.d_2, composition: A1.g_2): G1.e_2 =
            G1.e_2(t_2.a(reader, composition, M1.g_2.c(), y.a, true))

        @JvmStatic
        fun runDalraNor(context: CoroutineContext, block: suspend CoroutineScope.() -> Any?): Any? {
            val currentThread = Thread.currentThread()
            val interceptor = context[ContinuationInterceptor]
            val eventLoop: Y_2?
            var newContext: CoroutineContext
            // Without an interceptor, the loop from E0_2.a() is made part of the context;
            // otherwise only E0_2.a.get() is read, which can be null and is not added.
            if (interceptor == null) {
                eventLoop = E0_2.a()
                newContext = w_2.a(EmptyCoroutineContext, context + eventLoop, true)
                // Dispatchers.Default is added only when the merged context still has no
                // interceptor.
                if (newContext !== Dispatchers.Default && newContext[ContinuationInterceptor] == null) {
                    newContext += Dispatchers.Default
                }
            } else {
                eventLoop = E0_2.a.get()
                newContext = w_2.a(EmptyCoroutineContext, context, true)
                if (newContext !== Dispatchers.Default && newContext[ContinuationInterceptor] == null) {
                    newContext += Dispatchers.Default
                }
            }
            val coroutine = U7.c_2<Any?>(newContext, currentThread, eventLoop)
            coroutine.o0(CoroutineStart.DEFAULT, coroutine, block)
            val loop = coroutine.s
            // v0(false) here is balanced by u0(false) in the finally block, which also runs when
            // the wait throws.
            if (loop != null) {
                loop.v0(false)
            }
            // Park the calling thread, processing queued events, until the coroutine completes
            try {
                while (true) {
                    if (Thread.interrupted()) {
                        val interrupted = InterruptedException()
                        // An interrupt cancels the coroutine with the same exception that is then
                        // thrown to the caller.
                        coroutine.q(interrupted)
                        throw interrupted
                    }
                    // With no loop the park has no time limit, and the thread waits until it is
                    // unparked.
                    val parkNanos = if (loop != null) loop.w0() else Long.MAX_VALUE
                    if (coroutine.N()) {
                        break
                    }
                    LockSupport.parkNanos(coroutine, parkNanos)
                }
            } finally {
                if (loop != null) {
                    loop.u0(false)
                }
            }
            // A failed coroutine leaves an r_2 state; its exception is rethrown instead of being
            // returned.
            val state = U7.i_2.a(coroutine.H())
            (state as? r_2)?.let { throw it.a }
            return state
        }

        @JvmStatic
        fun runBlockingDefault(block: suspend CoroutineScope.() -> Any?): Any? {
            return runDalraNor(EmptyCoroutineContext, block)
        }

        @JvmStatic
        fun roundToThreeDecimals(d: Double): Double {
            // toString gives the shortest decimal form, so 1.2345 rounds HALF_UP to 1.235 from
            // that text rather than from the binary value.
            return BigDecimal(d.toString()).setScale(3, RoundingMode.HALF_UP).toDouble()
        }

        @JvmStatic
        fun roundToTwoDecimals(f: Float): Float {
            // 0.125f becomes "0.125" and rounds HALF_UP to 0.13.
            return BigDecimal(f.toString()).setScale(2, RoundingMode.HALF_UP).toFloat()
        }

        @JvmStatic
        suspend fun <T> withContextUndispatched(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T {
            return suspendCoroutineUninterceptedOrReturn { continuation ->
                val oldContext = continuation.context
                // When x_2.o reports a match in the new context, w_2.a merges the contexts;
                // otherwise plain + is used.
                val newContext = if (!context.fold(false, x_2.o)) {
                    oldContext + context
                } else {
                    w_2.a(oldContext, context, false)
                }
                E.a_2.c(newContext)
                // Unchanged context: block runs in the caller's frame with no dispatch.
                if (newContext === oldContext) {
                    val coroutine = Z7.w_2(continuation, newContext)
                    return@suspendCoroutineUninterceptedOrReturn A8.h_2.s(coroutine, coroutine, block)
                }
                // Different interceptor: block is started through the new one and the caller
                // normally suspends.
                if (newContext[ContinuationInterceptor] != oldContext[ContinuationInterceptor]) {
                    val coroutine = U7.O_2(continuation, newContext)
                    V6.a_2.l(block, coroutine, coroutine)
                    // Suspend unless the coroutine has already produced its result
                    do {
                        val decision = U7.O_2.s
                        val current = decision.get(coroutine)
                        // Decision 0 is undecided, 1 suspended, 2 result ready; finding 1 here
                        // means a second suspension attempt.
                        if (current != 0) {
                            if (current != 2) {
                                throw IllegalStateException("Already suspended")
                            }
                            val state = U7.i_2.a(coroutine.H())
                            if (state is r_2) {
                                throw state.a
                            }
                            return@suspendCoroutineUninterceptedOrReturn state
                        }
                    } while (!decision.compareAndSet(coroutine, 0, 1))
                    COROUTINE_SUSPENDED
                } else {
                    val coroutine = I0_2(continuation, newContext)
                    val coroutineContext = coroutine.q
                    val oldState = B_2.c(coroutineContext, null)
                    try {
                        A8.h_2.s(coroutine, coroutine, block)
                    } finally {
                        B_2.a(coroutineContext, oldState)
                    }
                }
            }
        }

        @JvmStatic
        suspend fun <V, T> withThreadLocalContext(context: CoroutineContext, oldValue: V, newValue: Any?, block: suspend (V) -> T): T {
            return suspendCoroutineUninterceptedOrReturn { continuation ->
                val oldState = B_2.c(context, newValue)
                try {
                    val frame = z_2(continuation, context)
                    block.startCoroutineUninterceptedOrReturn(oldValue, frame)
                } finally {
                    B_2.a(context, oldState)
                }
            }
        }

        @JvmField
        var enabled = true
        @JvmField
        var level = 1
        @JvmField
        var initialized = false
        @JvmField
        var pendingEvents: ArrayList<Any?>? = null

        @JvmStatic
        fun granularityName(i: Int): String {
            return when (i) {
                0 -> "GRANULARITY_PERMISSION_LEVEL"
                1 -> "GRANULARITY_COARSE"
                2 -> "GRANULARITY_FINE"
                else -> throw IllegalArgumentException()
            }
        }
    }
}
