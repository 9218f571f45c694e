/*
 * Shows a window-mode view through a lazily built WindowModeHelper while the service runs, and
 * removes it when the service is destroyed.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.windowmode.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.util2.UtilityHub
import kotlinx.coroutines.cancel
import app.windowmode.WindowModeHelper

class WindowModeService : Service() {
    private val controller: WindowModeHelper by UtilityHub.createUnsafeLazy { 
        WindowModeHelper(this)
    }

    companion object {
        const val defaultFlags = 0
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        with(controller) {
            scope.cancel()
            hideView()
        }
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        controller.showView()
        // After a kill, the system may restart the service with a null intent, which shows the
        // view again.
        return START_STICKY
    }
}
