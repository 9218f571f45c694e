/*
 * Global slot for the most recently created or resumed Activity.
 */
package app.analytics2

import android.annotation.SuppressLint
import android.app.Activity

@SuppressLint("StaticFieldLeak")
object ActivityHolder {
    /**
     * 最近一次被创建或恢复（resume）的 Activity。
     */
    @JvmField
    var activity: Activity? = null
}
