/*
 * Collects a nullable flag; when it is true, the collector either rebuilds the floating window
 * through showView or removes it, depending on isAttached. Each emission first writes null back to
 * the source state, so a later true is seen as a new value.
 */
package app.windowmode

import app.util.AppUtils
import kotlinx.coroutines.flow.FlowCollector

class PermissionObserveCoroutine {
    class PermissionCollector(private val helper: WindowModeHelper) : FlowCollector<Boolean?> {

        override suspend fun emit(value: Boolean?) {
            AppUtils.baseApplication.configChangedState.value = null
            if (value == true) {
                if (helper.isAttached) {
                    helper.showView()
                } else {
                    helper.hideView()
                }
            }
        }
    }
}
