package app.listener

import android.content.Context

/** Told with a context when its item is chosen (ClickActionHandler kind 4). */
interface ContextListener {
    fun onNotify(context: Context)
}
