/*
 * Base for the language guide screen that hosts a native language ad card. afterInit registers the
 * activity as GuideCallbacks.instance and restores saved state. It then either hides the card when
 * there is no ad unit id, or sets up the full-width layout or the ad listener. A shown ad sets
 * adClicked, and the next onResume consumes it by calling applyGuideState(false). onDestroy undoes
 * the registration and releases the ad.
 */
package app.coroutines3

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import app.ads3.NativeLanguageCard
import app.config.AppConfig
import app.analytics2.AnalyticsBridge
import app.coroutines3.GuideCallbacks
import language.LanguageUtils
import logging.AppLogger
import app.datastore2.AppPreferences
import status.AppStatus
import app.util.Analytics

abstract class BaseGuideLanguageActivity : BaseActivity(), GuideCallbacks {

    /**
     * onSaveInstanceState stores it, so a pending return from an ad survives recreation.
     */
    var adClicked: Boolean = false

    /**
     * Stays -1 on a fresh start; after recreation it takes "current_index" from the bundle, or 0
     * when the key is absent.
     */
    var currentIndex = -1

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /** The frame the native language ad is shown in. */
    abstract fun getContentFrame(): FrameLayout

    /** The card around the native language ad. */
    abstract fun getCardContainer(): CardView

    abstract fun getAnimationView(): LottieAnimationView

    private val rtlMode by lazy {
        false
    }

    /**
     * The full-width ad style: no animation, the ad card without corners or margins, and a tap on
     * a language moves on at once. This build carries no switch for it, so it stays off.
     */
    fun isRtl(): Boolean = rtlMode

    /**
     * Called with true from onNext, and with false from a back press or from onResume after an ad
     * was shown.
     */
    abstract fun applyGuideState(notify: Boolean)

    // GuideCallbacks, as the shared instance registered in afterInit: moving on confirms the
    // language; the other steps have no meaning on this screen.
    override fun onNext() {
        applyGuideState(true)
    }

    override fun onPrevious() {}

    override fun onSkip() {}

    override fun onFinish() {}

    override fun onShow() {}

    override fun afterInit(savedInstanceState: Bundle?) {
        // Set before any early return below, so onNext reaches this screen even when no ad is set
        // up.
        GuideCallbacks.instance = this
        savedInstanceState?.let {
            currentIndex = it.getInt("current_index", 0)
            adClicked = it.getBoolean("is_ad_clicked", false)
        }
        val currentLanguage = AppConfig.currentLocale.language
        // Aliases map a language code to the form rtlLanguages holds; a code without an alias is
        // checked lowercased as it is.
        val mappedLanguage = LanguageUtils.languageAliases[currentLanguage.lowercase()] ?: currentLanguage.lowercase()
        if (LanguageUtils.rtlLanguages.contains(mappedLanguage)) {
            getAnimationView().scaleX = -1f
        }
        // An empty id means there is no ad: the card is hidden, and neither the full-width layout
        // nor the ad listener is set up.
        if (NativeLanguageCard.getAdUnitId(this).isEmpty()) {
            getCardContainer().visibility = View.GONE
            return
        }
        if (isRtl()) {
            val cardContainer = getCardContainer()
            val contentFrame = getContentFrame()
            getAnimationView().visibility = View.GONE
            cardContainer.radius = 0f
            // The casts need the card inside a ConstraintLayout and the frame inside a
            // FrameLayout; otherwise they throw ClassCastException.
            val cardLayout = cardContainer.layoutParams as ConstraintLayout.LayoutParams
            cardLayout.marginStart = 0
            cardLayout.marginEnd = 0
            cardLayout.bottomMargin = 0
            cardLayout.topMargin = 0
            cardContainer.layoutParams = cardLayout
            val nativeLayout = contentFrame.layoutParams as FrameLayout.LayoutParams
            nativeLayout.marginStart = 0
            nativeLayout.marginEnd = 0
            nativeLayout.bottomMargin = 0
            nativeLayout.topMargin = 0
            contentFrame.layoutParams = nativeLayout
        } else {
            // Only this branch attaches the listener, so in the full-width style a shown ad never
            // sets adClicked.
            NativeLanguageCard.adListener = AdDismissCallback(this)
        }
        AnalyticsBridge.listener?.activityCreated("guide_lan_activity", savedInstanceState != null) {

        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Final, so every subclass keeps this back handling; an exception from applyGuideState is
     * printed and does not escape the back press.
     */
    final override fun onBackPressed() {
        Analytics.logEvent("language_back_first")
        Analytics.logParamEvent("guide_process", "language_back")
        if (!AppStatus.isBlocked()) {
            try {
                applyGuideState(false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            super.onBackPressed()
        }
    }

    final override fun onDestroy() {
        GuideCallbacks.instance = null
        NativeLanguageCard.destroyAd(this)
        super.onDestroy()
    }

    final override fun onResume() {
        super.onResume()
        AppLogger.setTag("BaseApplication")
        AppLogger.log("BaseGuideLanguageActivity onResume: " + AppPreferences.getSelectedLanguage())
        AnalyticsBridge.listener?.activityResumed("guide_lan_activity") {

        }
        Analytics.logEvent("language_show_first")
        Analytics.logExtraEvent("language_show_first")
        Analytics.logParamEvent("guide_process", "language_show")
        // The flag is cleared before the call so a later resume can't repeat it. Example: an ad is
        // shown and the user returns; this resume sees true, sets it to false and moves the guide
        // on once.
        if (adClicked && !AppStatus.isBlocked()) {
            adClicked = false
            try {
                applyGuideState(false)
                overridePendingTransition(0, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * currentIndex is not written here, so after recreation afterInit reads 0 for it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("is_ad_clicked", adClicked)
    }
}
