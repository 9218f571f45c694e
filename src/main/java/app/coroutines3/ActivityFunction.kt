/*
 * Function objects: one maps an Activity to its simple class name, the other calls a listener's
 * onNotify.
 */
package app.coroutines3

import android.app.Activity
import app.ads.AdEventListener

class ActivityFunction : (Activity) -> String {
    override fun invoke(it: Activity): String {
        return it.javaClass.simpleName
    }
}

class ActivityAdListener : (AdEventListener) -> Unit {
    override fun invoke(listener: AdEventListener) {
        listener.onNotify()
    }
}
