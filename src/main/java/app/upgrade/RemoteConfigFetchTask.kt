/*
 * Acts either as the result callback of a side-upgrade check or as a paid-event listener for a
 * native ad, casting its three arguments to the types each role needs. For a check result, it
 * reports true at once for an in-app update. For a side update, it runs UpgradeCheckCoroutine in
 * the scope. Otherwise it reports false.
 */
package app.upgrade

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import ads.AdTracker
import ads.NativeAdLoader
import com.google.android.gms.ads.nativead.NativeAd
import app.ads.AdHelper
import app.callback.UpgradeCallback
import app.coroutines3.SideUpgradeChecker
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import kotlinx.coroutines.launch

class RemoteConfigFetchTask(
    val owner: Any,
    val lifecycleScope: Any,
    val activity: Any
) : UpgradeCallback, OnPaidEventListener {

    override fun onUpgradeSettingResult(result: Boolean) {
        val checker = this.owner as SideUpgradeChecker
        val scope = this.lifecycleScope as LifecycleCoroutineScope
        val targetActivity = this.activity as Activity
        // The incoming result is not read; only the helper's update mode decides the outcome.
        if (checker.helper.useInAppUpdate()) {
            checker.onCheckUpgradeFinished(true)
            return
        }

        if (checker.helper.useSideUpdate()) {
            scope.launch { UpgradeCheckCoroutine(checker, targetActivity).run() }
            return
        }

        checker.onCheckUpgradeFinished(false)
    }

    override fun onPaidEvent(adValue: AdValue) {
        AdHelper.decode("", "")
        // In this role, lifecycleScope holds a Context and activity holds the NativeAd whose
        // adapter name is reported.
        val context = this.lifecycleScope as Context
        val nativeAdLoader: AdTracker = this.owner as NativeAdLoader
        nativeAdLoader.reportRevenue(
            context,
            adValue,
            nativeAdLoader.getUnitId(context),
            (this.activity as NativeAd).responseInfo?.mediationAdapterClassName,
            AdHelper.decode("", "")
        )
    }
}
