/*
 * Builds rating-dialog settings once per activity and decides whether to show the dialog and how.
 * The init block fills a DialogHolder's RateSettings with RTL flags, store URL, title and
 * cancel-on-touch-outside. showRateDialogWhenX checks remote config, session flags, a 24-hour
 * interval and once-per-trigger limits, records the show, then awaits showDialogNew. showDialogNew
 * runs signature and install checks, then either builds the RatingDialog and passes its
 * continuation to the listeners through RateEventLogger, or resumes with false for an Indonesian
 * locale.
 */
package app.rate

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.config.ConfigValues
import app.datastore2.AppPreferences
import app.dialogs.DialogHolder
import app.integrity.InstallGuard
import app.logging.AppLog
import app.rating.DismissOnCancelListener
import app.rating.RatingClickListener
import app.rating.RatingDialog
import app.rating.RatingDismissListener
import app.rating.RatingDialogBase
import app.rate.config.RateSettings
import app.rate.state.RatingState
import androidx.appcompat.widget.StarCheckView
import app.remote.RemoteKeys
import app.integrity.SignatureGuard
import app.theme.ThemeColors
import app.util.AppGlobals
import java.util.Arrays
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import speedometer.gpsspeedometer.gps.odometer.speed.R

class RateHelper(val context: Activity) {
    /**
     * The init block always assigns this, so it is non-null after construction even though it is
     * typed nullable.
     */
    val dialogHolder: DialogHolder?

    init {
        Handler(Looper.getMainLooper())
        val callback = object {}

        val holder = DialogHolder().apply {
            settings = RateSettings().apply {
                isRtl = false
                supportsRtl = false
                marketUrl = ""
                cancelOnTouchOutside = false
                themeColor = -16777216
                title = ""
            }
        }

        (holder.settings as RateSettings).isRtl = try {
            val lang = context.resources.configuration.locale.language.lowercase(Locale.getDefault())
            lang == "ar" || lang == "he" || lang == "iw" || lang == "fa" || lang == "ur"
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
        (holder.settings as RateSettings).supportsRtl = (context.applicationInfo.flags and ApplicationInfo.FLAG_SUPPORTS_RTL) == ApplicationInfo.FLAG_SUPPORTS_RTL
        (holder.settings as RateSettings).marketUrl = "https://play.google.com/store/apps/details?id=${context.packageName}"
        context.resources.getString(R.string.rate_dialog_cancel)
        (holder.settings as RateSettings).title = context.getString(R.string.rate_rate_and_like_5_stars2)
        holder.callback = callback
        dialogHolder = holder

        (holder.settings as RateSettings).cancelOnTouchOutside = true
    }

    /**
     * Fire-and-forget: action 3 maps to "set" in toActionName, the result is ignored, and the
     * coroutine is cancelled with the owner's lifecycle.
     */
    fun showSettingRateDialogNew(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycleScope.launch {
            showDialogNew(3, lifecycleOwner)
        }
    }

    /**
     * Suspends until whoever holds the continuation resumes it; this block hands it to
     * RateEventLogger and resumes it itself, with false, only when the locale skips the dialog.
     */
    suspend fun showDialogNew(action: Int, lifecycleOwner: LifecycleOwner?): Any? = suspendCancellableCoroutine<Any?> { continuation ->
        // Compare part of the signing certificate with the expected value
        try {
            // Takes the 31 characters from index 111 up to 142; a shorter string throws, which the
            // catch below routes to SignatureGuard.fail.
            val signature = SignatureGuard.signature(context).substring(111, 142)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "0090603550406130255533113301106".toByteArray(Charsets.UTF_8)
            // Whether the current millisecond is even chooses between a partial prefix comparison
            // and a full array comparison.
            if (System.currentTimeMillis() % 2 == 0L) {
                // For 31 bytes, limit falls in 0..14, and bytes 0 through limit are compared.
                val limit = SignatureGuard.random.nextInt(0, actual.size / 2)
                var index = 0
                var result: Int
                while (true) {
                    // Passing limit without a mismatch gives 134217728, which equals 0x8000000, so
                    // the xor is zero and fail is skipped; a mismatch gives 16, the xor is
                    // nonzero, and fail runs.
                    if (index > limit) {
                        result = 134217728
                        break
                    }
                    if (actual[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                if ((result xor 0x8000000) != 0) {
                    SignatureGuard.fail()
                }
            } else if (!Arrays.equals(expected, actual)) {
                SignatureGuard.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureGuard.fail()
        }
        // This runs after the signature check on both branches; any exception it throws is not
        // caught here.
        InstallGuard.check(context)

        dialogHolder?.let { holder ->
            val logger = RateEventLogger(lifecycleOwner, this@RateHelper, action, continuation)
            // The theme color is resolved on every show and replaces the init default.
            val color = ContextCompat.getColor(context, ThemeColors.primaryColorRes())
            val settings = holder.settings as RateSettings
            settings.themeColor = color
            val ratingDialog = RatingDialog()
            ratingDialog.ratingSubmitted = false
            ratingDialog.starRating = 0
            try {
                // Both the default locale and the resources' configuration locale are checked;
                // either one being Indonesian skips the dialog and resumes with false.
                if (!RatingDialogBase.isIndonesianLocale(Locale.getDefault())) {
                    val configuration = context.resources.configuration
                    if (configuration == null || !RatingDialogBase.isIndonesianLocale(configuration.locale)) {
                        logger.logShowEvent("Show")
                        // The list is empty when handed to the selector and to show; because the
                        // selector holds this same list object, it sees the five star views once
                        // they are added after show returns.
                        val stars = ArrayList<StarCheckView?>()
                        val selector = RatingState()
                        // Starts at -1, outside the 0..4 indices of the five-star list.
                        selector.selectedIndex = -1
                        selector.animating = false
                        selector.starViews = stars
                        ratingDialog.resultCallback = selector
                        val alertDialog = ratingDialog.show(context, settings, selector, logger)
                        ratingDialog.dialog = alertDialog
                        alertDialog.setCanceledOnTouchOutside(settings.cancelOnTouchOutside)
                        // Reverse the star order for RTL languages when the app has no RTL layout support
                        if (settings.isRtl && !settings.supportsRtl) {
                            stars.add(ratingDialog.starFive)
                            stars.add(ratingDialog.starFour)
                            stars.add(ratingDialog.starThree)
                            stars.add(ratingDialog.starTwo)
                            stars.add(ratingDialog.starOne)
                        } else {
                            stars.add(ratingDialog.starOne)
                            stars.add(ratingDialog.starTwo)
                            stars.add(ratingDialog.starThree)
                            stars.add(ratingDialog.starFour)
                            stars.add(ratingDialog.starFive)
                        }
                        ratingDialog.dialog.setOnCancelListener(DismissOnCancelListener())
                        // The submit and dismiss listeners receive logger, which carries the
                        // continuation; the caller stays suspended until something resumes it.
                        ratingDialog.submitButton.setOnClickListener(RatingClickListener(ratingDialog, settings, context, logger))
                        ratingDialog.dialog.setOnDismissListener(RatingDismissListener(ratingDialog, logger))
                    } else {
                        continuation.resume(false)
                    }
                } else {
                    continuation.resume(false)
                }
            } catch (e: Exception) {
                // The exception is only printed and the continuation is not resumed, so the caller
                // stays suspended unless cancelled.
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns (shown, dialog result); every blocked path returns (false, false).
     */
    suspend fun showRateDialogWhenX(action: Int, lifecycleOwner: LifecycleOwner?): Pair<Boolean, Any?> {
        AppLog.tag("RateHelper")
        val session = AppGlobals.session
        AppLog.debug("showRateDialogWhenX: $action ${session.rateBlocked} ${session.rateSuppressed}")
        // Requires the remote rate key to be anything but OFF and a requested orientation other
        // than 0, which is landscape in Android's ActivityInfo.
        if (ConfigValues.get(RemoteKeys.RATE_DIALOG) != RemoteKeys.OFF.value && context.requestedOrientation != 0) {
            val currentSession = AppGlobals.session
            if (!currentSession.rateBlocked && !currentSession.rateSuppressed) {
                AppLog.tag("RateHelper")
                val shownOnPause = AppPreferences.rateShownOnPause
                val shownOnOpen = AppPreferences.rateShownOnOpen
                val shownOnEnd = AppPreferences.rateShownOnEnd
                AppLog.debug("showRateDialogWhenX checkExtraLimits: $shownOnPause $shownOnOpen $shownOnEnd ${AppPreferences.isRated}")
                // 86400000 ms is 24 hours: a dialog shown 23 hours ago blocks this; it also needs
                // the app not yet rated and, for actions 0 and 1, no earlier show on that trigger.
                if ((AppPreferences.lastRateShowTime <= 0L
                            || System.currentTimeMillis() - AppPreferences.lastRateShowTime >= 86400000L)
                    && !AppPreferences.isRated && (action != 0 || !AppPreferences.rateShownOnEnd)
                    && (action != 1 || !AppPreferences.rateShownOnPause)
                ) {
                    // The open trigger also needs 24 hours since first launch and no earlier show
                    // on open.
                    if (action == 2) {
                        if (System.currentTimeMillis() - AppPreferences.firstLaunchTime < 86400000L
                            || AppPreferences.rateShownOnOpen
                        ) {
                            return Pair(false, false)
                        }
                    }
                    // Flags and time are saved before showing, so a show skipped for locale still
                    // counts toward the limits.
                    when (action) {
                        0 -> AppPreferences.rateShownOnEnd = true
                        1 -> AppPreferences.rateShownOnPause = true
                        2 -> AppPreferences.rateShownOnOpen = true
                    }
                    AppPreferences.lastRateShowTime = System.currentTimeMillis()
                    val result = showDialogNew(action, lifecycleOwner)
                    return Pair(true, result)
                }
            }
        }
        return Pair(false, false)
    }

    companion object {
        @JvmStatic
        fun toActionName(helper: RateHelper, action: Int): String {
            return when (action) {
                0 -> "end"
                1 -> "pause"
                2 -> "open"
                else -> "set"
            }
        }
    }
}
