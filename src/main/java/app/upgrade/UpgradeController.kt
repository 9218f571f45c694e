/*
 * Applies the outcome of an upgrade check for a controller that builds its own UpgradeHelper. A
 * false result does nothing. Otherwise, an in-app update is launched on the current activity. A
 * side update whose version code differs from the one stored under pi_lcac resets the PriceStore
 * and preference prompt counters. isRatePromptDue reads those same counters to decide whether the
 * prompt may show.
 */
package app.upgrade

import android.content.Context
import app.coroutines.AppDispatchers
import app.preference.PreferenceStore
import app.support.BaseUpgradeController
import app.support.PriceStore
import app.support.UpgradeHelper

/**
 * Upgrade controller that also resets the stored prompt counters once a new
 * version code is reported.
 */
open class UpgradeController : BaseUpgradeController() {

    final override fun createHelper(): UpgradeHelper {
        return UpgradeHelper()
    }

    /**
     * isPremium and shouldOpenRateAppAfterTwoDays are not read here, and both update paths run
     * when the helper reports both.
     */
    open fun handleUpgradeResult(value: Boolean, isPremium: Boolean, shouldOpenRateAppAfterTwoDays: Boolean) {
        if (!value) {
            return
        }

        if (helper.useInAppUpdate()) {
            AppDispatchers.settingsState = false
            val runtime = AppRuntime.getInstance()
            runtime.ensureInitialized()
            // Starts Play's in-app update flow for the update found.
            activity?.let { helper.launch(it, null) }
        }

        if (helper.useSideUpdate()) {
            activity?.let { act ->
                val canDisplayInAppUpgrade = helper.getLatestVersionCode()
                // The stored code defaults to 0, so on first run any non-zero version triggers the
                // reset; an equal code leaves the counters untouched.
                if (canDisplayInAppUpgrade != PreferenceStore.getInstance(PriceStore.getInstance(act).context).prefs.getInt("pi_lcac", 0)) {
                    // A new version code resets all stored prompt counters.
                    val moonPrefs = PreferenceStore.getInstance(PriceStore.getInstance(act).context)
                    val version = canDisplayInAppUpgrade
                    PreferenceStore.putInt(moonPrefs, "pi_lcac", version)
                    // A gap of 100000 with a last show of -2 keeps isRatePromptDue false unless
                    // forced: with 50 launches, 50 > -2 + 100000 is false.
                    PriceStore.getInstance(act).setLaunchGap(100000)
                    PriceStore.getInstance(act).setShowCount(0)
                    PriceStore.getInstance(act).showTimes = 0
                    PreferenceStore.putInt(PreferenceStore.getInstance(PriceStore.getInstance(act).context), "pi_mdstt", 0)
                    PriceStore.getInstance(act).clickTimes = 0
                    PreferenceStore.putInt(PreferenceStore.getInstance(PriceStore.getInstance(act).context), "pi_mdit", 0)
                    PriceStore.getInstance(act).lastShowLaunchCount = -2
                    PreferenceStore.putInt(PreferenceStore.getInstance(PriceStore.getInstance(act).context), "pi_lmdsooat", -2)
                    PriceStore.getInstance(act).setForceShow(false)
                }
            }
        }
    }

    open fun enableForceShow() {
        // Does nothing when there is no current activity.
        val activity = activity ?: return
        PriceStore.getInstance(activity).setForceShow(true)
    }

    companion object {

        /**
         * Whether the prompt may be shown: fewer than four shows so far, and either
         * forced or enough launches since the last show.
         */
        @JvmStatic
        fun isRatePromptDue(
            context: Context
        ): Boolean {
            if (PriceStore.getInstance(context).getShowCount() >= 4) return false
            if (PriceStore.getInstance(context).isForceShow()) return true
            // A missing cached value is loaded from pi_lmdsooat, defaulting to -2, and cached for
            // later calls. For example, with a last show of -2, a gap of 5 and 4 launches, 4 > 3
            // returns true.
            var launch = PriceStore.getInstance(context).lastShowLaunchCount
            if (launch == null) {
                launch = PreferenceStore.getInstance(PriceStore.getInstance(context).context)
                    .prefs.getInt("pi_lmdsooat", -2)
                PriceStore.getInstance(context).lastShowLaunchCount = launch
            }
            val launchCount = launch ?: -2
            val threshold = launchCount + PriceStore.getInstance(context).getLaunchGap()
            return PriceStore.getInstance(context).getLaunchCount() > threshold
        }
    }
}
