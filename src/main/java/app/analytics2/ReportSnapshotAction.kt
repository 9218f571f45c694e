/*
 * Callback that posts the device-info params JSON to the listener under the decoded event type.
 */
package app.analytics2

import app.ads.AdHelper
import app.attribution.DeviceInfo

object ReportSnapshotAction : () -> Unit {
    override fun invoke(): Unit {
        val params = DeviceInfo.buildParamsJson()
        AnalyticsBridge.postToListener(
            AdHelper.decode(
                "",
                ""
            ), params
        )
    }
}
