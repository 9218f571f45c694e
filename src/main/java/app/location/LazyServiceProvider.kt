/*
 * Lazily supplies a service chosen by kind: 0 returns the system "location" service as a
 * LocationManager, and any other value forces the activity's containerLazy and returns
 * ServiceFactory.create().
 */
package app.location

import android.content.Context
import android.location.LocationManager
import app.service.ServiceFactory
import speedometer.gpsspeedometer.gps.odometer.speed.activity.guide.GuideBaseActivity

class LazyServiceProvider(val context: Context, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        val context = this.context
        return when (this.kind) {
            0 -> context.getSystemService("location") as LocationManager?
            else -> {
                // Requires the context to be a GuideBaseActivity; otherwise the cast throws
                // ClassCastException.
                val guideBaseActivity = context as GuideBaseActivity
                // The resolved context is not passed on to the factory
                val resolvedContext: Context = guideBaseActivity.containerLazy.value
                ServiceFactory.create()
            }
        }
    }
}
