/*
 * Marks the guide activity's adClicked once an ad is shown, unless AppStatus reports blocked.
 */
package app.coroutines3

import app.ads.AdEventListener
import status.AppStatus

class AdDismissCallback(
    private val activity: BaseGuideLanguageActivity
) : AdEventListener() {
    override fun onAdShown() {
        if (!AppStatus.isBlocked()) {
            activity.adClicked = true
        }
    }
}
