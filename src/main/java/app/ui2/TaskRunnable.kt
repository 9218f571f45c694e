package app.ui2

import X3.Y0_2
import android.animation.ValueAnimator
import android.app.NotificationManager
import android.text.TextUtils
import android.util.Log
import app.tasks.TaskQueue
import app.tts.LanguageManager
import com.google.android.gms.internal.ads.zzbde
import org.json.JSONException
import org.json.JSONObject

/**
 * The action depends on kind, and target must match each branch's cast. target is a var so the
 * no-argument form (kind 1) can be given a target later.
 */
class TaskRunnable(
    @JvmField var target: Any?,
    @JvmField val kind: Int
) : Runnable {
    constructor() : this(null, 1)

    override fun run() {
        when (kind) {
            // Plays the animator backwards. The bounce listener posts this to undo the press
            // scale.
            0 -> {
                (target as ValueAnimator).reverse()
            }
            1 -> {
                (target as Y0_2).P()
            }
            2 -> {
                val notificationTask = target as com.google.android.gms.common.api.internal.P_2
                val context = notificationTask.c
                // getAndSet lets only the first task that finds the flag clear cancel the
                // notification. Later runs skip it while the flag stays set.
                if (!J3.i_2.a.getAndSet(true)) {
                    try {
                        val notificationManager = context.getSystemService("notification") as NotificationManager?
                        notificationManager?.cancel(10436)
                    } catch (e: SecurityException) {
                        // A SecurityException from the notification service is logged and
                        // swallowed, not rethrown.
                        Log.d(
                            "GooglePlayServicesUtil",
                            "Suppressing Security Exception %s in cancelAvailabilityErrorNotifications.",
                            e
                        )
                    }
                }
            }
            3 -> {
                val languageManager = target as LanguageManager
                try {
                    // isShowing is checked first, but dismiss can still throw, for example when
                    // the window is gone. Any exception is only printed.
                    languageManager.progressDialog?.let {
                        if (it.isShowing) {
                            languageManager.progressDialog?.dismiss()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            4 -> {
                val holder = target as j5.m_2
                holder.d.set(true)
            }
            5 -> {
                val queue = target as TaskQueue
                // The head entry is removed before processNext, so the queue moves on by one.
                queue.pending.poll()
                queue.processNext()
            }
            else -> {
                val previewTask = target as v3.l_2
                val runtime = r3.r_2.D
                val previewManager = runtime.o
                val context = previewTask.a
                val previewId = previewTask.d
                val deviceId = previewTask.e
                val flags = s3.t_2.d
                val response = v3.p_2.j(
                    context,
                    previewManager.k(context, flags.c.zzb(zzbde.zzfi) as String, previewId, deviceId).toString(),
                    deviceId
                )
                // TextUtils.isEmpty also covers null, so trim below only runs on a non-empty
                // response.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        val jSONObject = JSONObject(response.trim())
                        val string = jSONObject.optString("gct")
                        // The branches below read status "0" as linked, "1" as app not linked and
                        // "2" as nothing pushed.
                        previewManager.f = jSONObject.optString("status")
                        if (flags.c.zzb(zzbde.zzjE) as Boolean) {
                            // When the flag is on, statuses 0 and 2 pass true and store previewId.
                            // Any other status passes false and stores an empty id.
                            val z = "0" == previewManager.f || "2" == previewManager.f
                            previewManager.d(z)
                            runtime.h.zzi().zzw(if (z) previewId else "")
                        }
                        // c is written while holding the lock on a.
                        synchronized(previewManager.a) { previewManager.c = string }
                    } catch (e: JSONException) {
                        w3.l_2.h("Fail to get in app preview response json.", e)
                        previewManager.e(
                            context,
                            "In-app preview failed to load because of a system error. Please try again later.",
                            true,
                            true
                        )
                        // On malformed JSON, only the error message is shown and the status
                        // branches are skipped.
                        return
                    }
                    if ("2" == previewManager.f) {
                        w3.l_2.b("Creative is not pushed for this device.")
                        previewManager.e(
                            context,
                            "There was no creative pushed from DFP to the device.",
                            false,
                            false
                        )
                    } else if ("1" == previewManager.f) {
                        w3.l_2.b("The app is not linked for creative preview.")
                        previewManager.b(context, previewId, deviceId)
                    } else if ("0" == previewManager.f) {
                        w3.l_2.b("Device is linked for in app preview.")
                        previewManager.e(context, "The device is successfully linked for creative preview.", false, true)
                    }
                } else {
                    w3.l_2.b("Not linked for in app preview.")
                    previewManager.e(
                        context,
                        "In-app preview failed to load because of a system error. Please try again later.",
                        true,
                        true
                    )
                }
            }
        }
    }
}
