/*
 * Forwards the message to the LogRecorder instance; the context argument is not used.
 */
package app.appdata

import android.content.Context
import app.logger.LogRecorder

class LogWriter : Function2<Context, String, Any> {
    override fun invoke(context: Context, message: String): Any {
        LogRecorder.getInstance().log(message)
        return Unit
    }
}
