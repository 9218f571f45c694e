package app.coroutines2

import speedometer.gpsspeedometer.gps.odometer.speed.R

import android.view.View

import androidx.customview.poolingcontainer.callPoolingContainerOnRelease

import app.util.AppUtils

import com.google.android.play.core.appupdate.AppUpdateInfo

import java.math.BigDecimal
import java.math.RoundingMode

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class CoroutineBridge(@JvmField val providerId: Int) : (Any?) -> Unit {
    /** The object the callback form acts on; null for the plain providerId form. */
    @JvmField
    var target: Any? = null

    /**
     * Callback form: [kind] (kept in providerId) selects what invoke does with [target].
     * kind 2: observer of PermissionManager.resultCode for a PermissionBottomDialog.
     */
    constructor(target: Any, kind: Int) : this(kind) {
        this.target = target
    }

    override fun invoke(arg: Any?) {
        if (providerId == 2) {
            val dialog = target as? app.dialog.PermissionBottomDialog ?: return
            // A guide screen came back with a result. The battery step started without a request
            // code (lastBatteryResult 0) gets no onActivityResult, so its row is checked here.
            if (arg == null) return
            if (dialog.lastBatteryResult == 0) {
                dialog.handleBatteryResult(1001, true)
            }
        }
    }

    companion object {
        @JvmStatic
        fun <T> startAsync(scope: CoroutineScope, block: suspend CoroutineScope.() -> T): Deferred<T> {
            return scope.async(EmptyCoroutineContext, CoroutineStart.DEFAULT, block)
        }

        @JvmStatic
        fun runViewTagCallbacks(view: View) {
            // Tells the release listeners of the view and of all its descendants, each from the
            // last registered to the first.
            view.callPoolingContainerOnRelease()
        }

        /** An update is available (2) and may be installed immediately (1) or flexibly (0). */
        @JvmStatic
        fun isAllowedState(state: AppUpdateInfo): Boolean =
            state.updateAvailability() == 2 && (state.isUpdateTypeAllowed(1) || state.isUpdateTypeAllowed(0))

        @JvmStatic
        fun requireNotNull(value: Any?, message: String) {
            if (value == null) throw NullPointerException(message)
        }

        @JvmStatic
        fun scaleDimension(number: Number): Float {
            // getDimension returns pixels, so a 24 px resource and an input of 1.5 give 36.
            return AppUtils.getContext().resources.getDimension(R.dimen.small_icon_size) * number.toFloat()
        }

        @JvmStatic
        fun roundedScaledDimension(number: Number): Int {
            // A 20 px dimension gives a scale of 2, so an input of 3 yields 6 before rounding.
            val scale = AppUtils.getContext().resources.getDimension(R.dimen.pager_header_text_size) / 10f
            return (number.toFloat() * scale).roundToInt()
        }

        @JvmStatic
        fun launchCoroutine(
            scope: CoroutineScope,
            context: CoroutineContext?,
            block: suspend CoroutineScope.() -> Unit,
            flags: Int
        ): Job {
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
            return scope.launch(coroutineContext!!, start, block)
        }

        /** Launches block in scope, on context when one is given, starting it at once (DEFAULT). */
        @JvmStatic
        fun launchCoroutine(
            scope: CoroutineScope,
            context: CoroutineContext = EmptyCoroutineContext,
            block: suspend CoroutineScope.() -> Unit
        ): Job {
            return scope.launch(context, CoroutineStart.DEFAULT, block)
        }

        @JvmStatic
        fun runDalraNor(context: CoroutineContext, block: suspend CoroutineScope.() -> Any?): Any? {
            // Blocks the calling thread, running queued events, until block completes; an
            // interrupt cancels it, and a failure is rethrown.
            return runBlocking(context, block)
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
            // Runs in the caller's frame when the context is unchanged, otherwise through the new
            // context's dispatcher.
            return withContext(context, block)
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
