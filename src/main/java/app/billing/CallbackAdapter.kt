/*
 * Implements billing, activity-result, task, w_2, stream-encoding and window-insets callbacks in
 * one class, and each callback casts the single target to the type it needs. An instance only
 * works through the callbacks that match its target: a ProxyBillingActivityV2, a ByteArrayPool, a
 * BottomSheetHelper, a list, a w_2, a Context or a connection state. Any other callback throws
 * ClassCastException. The w_2 callbacks make their updates while holding its z lock. The insets
 * callback keeps its scratch rects and inset view on the BottomSheetHelper between passes.
 */
package app.billing

import analytics.ConnectionState
import analytics.ConnectionStates
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.android.billingclient.api.ProxyBillingActivityV2
import com.android.billingclient.api.Purchase
import com.google.android.gms.common.api.internal.m0_2
import com.google.android.gms.common.api.internal.w_2
import com.google.android.gms.internal.play_billing.zzb
import connection.ConnectionResult
import consume.PurchaseConsumer
import app.compat2.ColorCompat
import encode.EncodeOptions
import encode.Encoder
import insets.OnApplyWindowInsetsListener
import insets.ViewCompat
import insets.WindowInsetsCompat
import pool.ByteArrayPool
import app.billing.PurchaseListener
import speedometer.gpsspeedometer.gps.odometer.speed.R
import tasks.Task
import tasks.TaskContinuation
import tasks.TaskUtils
import ui.BottomSheetHelper
import widget.ViewUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList

/**
 * Adapter that implements several callback interfaces and routes each call
 * to the target it was created with.
 */
class CallbackAdapter(
    /** Primary target. Type depends on which interface is being implemented. */
    val target: Any
) : PurchaseListener, androidx.activity.result.b_2<Any?>, TaskContinuation<Any?, Any?>, m0_2, Encoder<Any>,
    OnApplyWindowInsetsListener {

    companion object {
        /** Wraps the state encoded by a one-character string; anything else is uninitialized. */
        @JvmStatic
        fun fromStateString(s: String?): CallbackAdapter {
            // Only a string of exactly one character is decoded through ConnectionStates.fromChar;
            // null, "" or "ab" all give UNINITIALIZED. The !! cannot fail because
            // TextUtils.isEmpty treats null as empty.
            val key = if (!TextUtils.isEmpty(s) && s!!.length <= 1) {
                ConnectionStates.fromChar(s[0])
            } else {
                ConnectionState.UNINITIALIZED
            }
            return CallbackAdapter(key)
        }
    }

    override fun onBillingError(s: String) {
    }

    constructor(target: List<*>) : this(target as Any)


    /**
     * Sends the billing response to the activity's receiver, passes a message to zzb.zzk when the
     * dialog did not end cleanly, then finishes the proxy activity in every case.
     */
    override fun c(result: Any?) {
        val activityResult = result as androidx.activity.result.a_2

        val activity = target as ProxyBillingActivityV2

        // zze(intent, tag).a  => responseCode
        val billingResponse = run {
            val intent = activityResult.p
            val response = zzb.zze(intent, "ProxyBillingActivityV2")
            response.a
        }

        // r is ResultReceiver
        activity.r?.send(
            billingResponse,
            activityResult.p?.extras
        )

        // o is resultCode
        val resultCode = activityResult.o
        // -1 is Activity.RESULT_OK, so a canceled dialog (resultCode 0) is reported even when the
        // response is 0.
        if (resultCode != -1 || billingResponse != 0) {
            zzb.zzk(
                "ProxyBillingActivityV2",
                "External offer dialog finished with resultCode: $resultCode and billing's responseCode: $billingResponse"
            )
        }

        activity.finish()
    }

    /**
     * Copies the stream into the file using a 65536-byte buffer borrowed from the target pool.
     * Returns true only if every write and the close succeed; any IOException gives false.
     */
    override fun encode(data: Any, file: File, options: EncodeOptions): Boolean {
        val input = data as InputStream
        val pool = target as ByteArrayPool
        val buffer = pool.get(65536, ByteArray::class.java) as ByteArray

        var outputStream: FileOutputStream? = null
        var success = false

        try {
            outputStream = FileOutputStream(file)

            var read: Int

            // read() returns -1 at end of stream, and each write uses only the bytes actually
            // read: a final read of 1000 bytes writes 1000, not 65536.
            while (input.read(buffer).also { read = it } != -1) {
                outputStream.write(buffer, 0, read)
            }

            // Closing here makes a failing close count as failure. The close in finally matters
            // only when a write threw first.
            outputStream.close()
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            try {
                outputStream?.close()
            } catch (ignored: IOException) {
                // ignore
            }
            // The buffer goes back to the pool on every path, including exceptions other than
            // IOException, which propagate.
            pool.put(buffer)
        }

        return success
    }

    /**
     * Sets the anchor's margins from the system window insets that the parent passes down. Keeps a
     * colored inset view over the top inset area, then forwards the insets, with the top possibly
     * zeroed.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val initialPaddingTop = insets.getSystemWindowInsetTop()

        val helper = target as BottomSheetHelper

        // Top inset that is passed on; consumed when the inset view covers it.
        var alternateViewPadding = insets.getSystemWindowInsetTop()

        val recyclerView = helper.anchor
        // Without an anchor that has margin params, the inset view is hidden and the insets pass
        // through unchanged.
        if (recyclerView == null ||
            recyclerView.layoutParams !is ViewGroup.MarginLayoutParams
        ) {
            setVisibilityBySavedFlag(helper, useTopMargin = false)
            return ViewCompat.onApplyWindowInsets(v, insets)
        }

        val params = recyclerView.layoutParams as ViewGroup.MarginLayoutParams

        // Only a shown anchor gets inset margins; a hidden one has its top margin reset to 0
        // below.
        var useTopMargin = recyclerView.isShown

        val requestApplyInsets: Int

        if (useTopMargin) {
            if (helper.tmpRect == null) {
                helper.tmpRect = Rect()
                helper.tmpRect2 = Rect()
            }
            val tempCurrBoundsRect = helper.tmpRect!!
            val tempBoundsRect = helper.tmpRect2!!

            tempCurrBoundsRect.set(
                insets.getSystemWindowInsetLeft(),
                insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(),
                insets.getSystemWindowInsetBottom()
            )

            val group = helper.parent

            // If the lookup or the call fails, tempCurrBoundsRect keeps the raw window insets.
            if (Build.VERSION.SDK_INT >= 29) {
                ViewUtils.Api29Impl.computeFitSystemWindows(group, tempCurrBoundsRect, tempBoundsRect)
            } else {
                // Older platforms only expose computeFitSystemWindows through reflection.
                if (!ViewUtils.isInitialized) {
                    // The flag is set before the lookup, so a missing method is searched for only
                    // once. Later passes find computeMethod null and skip the call.
                    ViewUtils.isInitialized = true
                    try {
                        val paramTypes: Array<Class<*>> = arrayOf<Class<*>>(
                            Rect::class.java,
                            Rect::class.java
                        )

                        val m = View::class.java.getDeclaredMethod(
                            "computeFitSystemWindows",
                            *paramTypes
                        )
                        ViewUtils.computeMethod = m
                        if (!m.isAccessible) {
                            m.isAccessible = true
                        }
                    } catch (nsme: NoSuchMethodException) {
                        Log.d(
                            "ViewUtils",
                            "Could not find method computeFitSystemWindows. Oh well."
                        )
                    }
                }
                val method = ViewUtils.computeMethod
                if (method != null) {
                    try {
                        method.invoke(
                            group,
                            tempCurrBoundsRect,
                            tempBoundsRect
                        )
                    } catch (e: Exception) {
                        Log.d(
                            "ViewUtils",
                            "Could not invoke computeFitSystemWindows",
                            e
                        )
                    }
                }
            }

            val localResult = tempCurrBoundsRect
            val resultTop = localResult.top
            val resultLeft = localResult.left
            val resultRight = localResult.right

            val baselineRect = helper.parent

            val baselineRoot = ViewCompat.RootInsetsImpl.getRootWindowInsets(baselineRect)
            // With no root insets, the inset view's side margins fall back to 0. baselineBottom
            // holds the right inset.
            val baselineLeft = baselineRoot?.getSystemWindowInsetLeft() ?: 0
            val baselineBottom = baselineRoot?.getSystemWindowInsetRight() ?: 0

            var marginsChanged = false
            // Params are reassigned below only when a margin changed, which avoids a redundant
            // layout request.
            if (params.topMargin != resultTop ||
                params.leftMargin != resultLeft ||
                params.rightMargin != resultRight
            ) {
                params.topMargin = resultTop
                marginsChanged = true
                params.leftMargin = resultLeft
                params.rightMargin = resultRight
            }

            val ctx: Context = helper.context

            // The inset view is created on the first pass with a positive top. It starts GONE and
            // spans the parent's width, with the anchor's top margin as its height. It is appended
            // last so it draws above earlier children.
            if (resultTop > 0 && helper.insetView == null) {
                val newView = View(ctx)
                helper.insetView = newView
                newView.setVisibility(8)

                val lp = FrameLayout.LayoutParams(
                    -1,
                    params.topMargin,
                    Gravity.TOP or Gravity.LEFT
                )
                lp.leftMargin = baselineLeft
                lp.rightMargin = baselineBottom

                helper.parent.addView(helper.insetView, -1, lp)

            } else {
                // An existing view is resized only when its height or side margins differ; a top
                // going from 63 to 0 sets its height to 0.
                val existingView = helper.insetView
                if (existingView != null) {
                    val lp =
                        existingView.layoutParams as ViewGroup.MarginLayoutParams
                    if (lp.height != params.topMargin ||
                        lp.leftMargin != baselineLeft ||
                        lp.rightMargin != baselineBottom
                    ) {
                        lp.height = params.topMargin
                        lp.leftMargin = baselineLeft
                        lp.rightMargin = baselineBottom
                        helper.insetView!!.layoutParams = lp
                    }
                }
            }

            // From here useTopMargin means an inset view exists, and it decides that view's
            // visibility below.
            useTopMargin = helper.insetView != null

            // The background is picked only while the view is not visible: the light color if the
            // light status bar flag is set, otherwise the dark one.
            if (useTopMargin && helper.insetView!!.visibility != View.VISIBLE) {
                val v = helper.insetView!!
                val isLightStatusBar = ((v.windowSystemUiVisibility
                        and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0)

                val colorRes = if (isLightStatusBar) {
                    R.color.iap_sponsor_inset_background_light
                } else {
                    R.color.iap_sponsor_inset_background_dark
                }

                v.setBackgroundColor(ColorCompat.getColor(ctx, colorRes))
            }

            // Unless the helper reports the insets as consumed, the inset view takes the top
            // inset, so views further on receive a top of 0.
            if (!helper.isWindowInsetsConsumed && useTopMargin) {
                alternateViewPadding = 0
            }

            requestApplyInsets = if (marginsChanged) 1 else 0

        } else {
            // A hidden anchor loses its top margin only; left and right stay as they were.
            if (params.topMargin != 0) {
                params.topMargin = 0
                requestApplyInsets = 1
            } else {
                requestApplyInsets = 0
            }
        }

        if (requestApplyInsets != 0) {
            recyclerView.layoutParams = params
        }

        setVisibilityBySavedFlag(helper, useTopMargin)

        // New insets are built only when the top changed, such as 63 becoming 0; otherwise the
        // same object is forwarded.
        val mergedInsets =
            if (alternateViewPadding != initialPaddingTop) {
                insets.replaceSystemWindowInsets(
                    insets.getSystemWindowInsetLeft(),
                    alternateViewPadding,
                    insets.getSystemWindowInsetRight(),
                    insets.getSystemWindowInsetBottom()
                )
            } else {
                insets
            }

        return ViewCompat.onApplyWindowInsets(v, mergedInsets)
    }

    /**
     * Shows the inset view when [useTopMargin] is set and hides it otherwise.
     */
    private fun setVisibilityBySavedFlag(helper: BottomSheetHelper, useTopMargin: Boolean) {
        helper.insetView?.visibility = if (useTopMargin) View.VISIBLE else View.GONE
    }

    /**
     * Ignores the incoming task and returns a completed task holding a new list with the target
     * list's elements.
     */
    override fun then(task: Task<Any?>): Any? {
        val results = ArrayList<Any?>()
        @Suppress("UNCHECKED_CAST")
        results.addAll(target as List<Any?>)
        return TaskUtils.forResult(results)
    }

    /**
     * While holding the z lock, the first bundle is stored as v, and later non-null bundles are
     * merged into it, with the newest value winning per key. A null bundle leaves v as is. w is
     * then set to RESULT_SUCCESS and w_2.k runs before the lock is released.
     */
    override fun l(v: Bundle?) {
        val parent = target as w_2

        val lock = parent.z
        lock.lock()

        try {
            if (parent.v == null) {
                parent.v = v
            } else if (v != null) {
                parent.v!!.putAll(v)
            }

            parent.w = ConnectionResult.RESULT_SUCCESS

            w_2.k(parent)

        } finally {
            lock.unlock()
        }
    }

    /**
     * Stores the given result in w and calls w_2.k under the same lock as l, so the two updates
     * never interleave.
     */
    override fun m(w1: ConnectionResult) {
        val parent = target as w_2

        val z = parent.z
        z.lock()

        try {
            parent.w = w1

            w_2.k(parent)

        } finally {
            z.unlock()
        }
    }

    override fun onBillingMessage(sku: String) {
    }

    /**
     * Each purchase whose d() contains "android.test.purchased" is consumed at once, with the
     * target as Context; other purchases are left alone.
     */
    override fun handleTestPurchases(bought: ArrayList<Purchase>) {
        for (purchase in bought) {
            if (purchase.d().contains("android.test.purchased")) {

                val consumer = PurchaseConsumer.getInstance()

                val context = target as Context
                consumer.consume(
                    context,
                    purchase,
                    BillingConsumeCallback(context)
                )
            }
        }
    }

    /**
     * Example: with y false and a successful x, y becomes true and r gets
     * onConnectionSuspended(cause). A second call then takes the else branch, forwarding to p.p
     * and clearing x and w.
     */
    override fun p(cause: Int, flag: Boolean) {
        val parent = target as w_2
        val lock = parent.z
        lock.lock()

        try {
            if (!parent.y &&
                parent.x != null &&
                parent.x!!.isSuccess()
            ) {
                parent.y = true
                parent.r.onConnectionSuspended(cause)

            } else {
                // Drop the connection and clear the stored results.
                parent.y = false
                parent.p.p(cause, flag)
                parent.x = null
                parent.w = null
            }

        } finally {
            lock.unlock()
        }
    }

}
