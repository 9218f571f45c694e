package speed.alert

import app.support.UpgradeHelper

/**
 * Receives the result of an activity flow started for [target]; [kind] selects the target type.
 * kind 1: the result of the update flow of an UpgradeHelper, which is logged.
 */
class ActivityCallback(@JvmField val target: Any, @JvmField val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        if (kind == 1) {
            UpgradeHelper.log("update flow result = $result")
        }
    }
}
