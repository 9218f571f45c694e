package speedometer.gpsspeedometer.gps.odometer.speed

import androidx.test.core.app.ApplicationProvider
import app.util.AppUtils
import holder.ContextHolder

/**
 * Tests begin behind the start gate (Decoder.initialized holds BaseApplication.onCreate under
 * Robolectric): this sets what onCreate sets right after the gate, and nothing that opens the gate.
 */
object BehindGate {
    fun app(): BaseApplication {
        val app = ApplicationProvider.getApplicationContext<BaseApplication>()
        AppUtils.application = app
        ContextHolder.context = app
        return app
    }
}
