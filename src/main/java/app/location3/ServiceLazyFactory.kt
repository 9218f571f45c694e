/*
 * Produces one of several objects, chosen by type, each time invoke is called. Type 0 gives an
 * English Geocoder, 1 gives Unit, 2 gives an accessible SQLiteDatabase method or null, and 3 gives
 * Unit after closing queued activities. Any other type gives the PermissionManager instance.
 * Nothing is cached here, so type 0 builds a new Geocoder on every call.
 */
package app.location3

import android.app.Activity
import android.database.sqlite.SQLiteDatabase
import android.location.Geocoder
import app.ads.AdHelper
import app.function.Function0
import app.iap2.PermissionManager
import app.queue.PendingQueue
import app.util.AppUtils
import com.google.android.gms.ads.AdActivity
import java.lang.reflect.AccessibleObject
import java.util.LinkedList
import java.util.Locale
import speedometer.gpsspeedometer.gps.odometer.speed.activity.BridgeActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.OpenAdLoadingActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.SplashActivity

class ServiceLazyFactory(@JvmField val type: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (this.type) {
            0 -> Geocoder(AppUtils.getBaseApplication(), Locale.ENGLISH)
            1 -> {
                Unit
            }
            2 -> {
                var declaredMethod: AccessibleObject? = null
                try {
                    // Looks up a declared method with no parameter types; any Throwable while
                    // finding it or making it accessible yields null instead.
                    val method: AccessibleObject = SQLiteDatabase::class.java.getDeclaredMethod("").apply {
                        isAccessible = true
                    }
                    declaredMethod = method
                } catch (e: Throwable) {
                    declaredMethod = null
                }
                declaredMethod
            }
            3 -> {
                val bridgeValue = BridgeActivity.bridgeValue
                // Walks PendingQueue.pending as a LinkedList of activities, skipping main, splash,
                // open-ad loading and ad activities.
                for (activity in PendingQueue.pending as LinkedList<Activity>) {
                    if (activity is MainActivity || activity is OpenAdLoadingActivity || activity is SplashActivity) {
                        continue
                    }else if (activity is AdActivity) {
                        continue
                    } else {
                        val name: String = activity.javaClass.getName()
                        // Any other activity is finished only if its class name passes every name
                        // filter. The fifth clause rejects a name only when it both starts with
                        // one decoded pattern and contains another.
                        if (!name.startsWith(AdHelper.decode("", ""))
                            && !name.contains(AdHelper.decode("", ""))
                            && !name.contains(AdHelper.decode("", ""))
                            && !name.contains(AdHelper.decode("", ""))
                            && (!name.startsWith(AdHelper.decode("", "")) || !name.contains(AdHelper.decode("", "")))
                            && !name.contains(AdHelper.decode("", ""))
                            && !name.contains(AdHelper.decode("", ""))
                        ) {
                            activity.finish()
                        }else{
                            continue
                        }
                    }
                }
                return Unit
            }
            else -> PermissionManager.getInstance()
        }
    }
}
