package holder

import android.annotation.SuppressLint
import android.content.Context

/**
 * The application context, set at the start of BaseApplication.onCreate in the main process.
 */
@SuppressLint("StaticFieldLeak")
object ContextHolder {

    @JvmStatic
    lateinit var context: Context
}
