/*
 * Onboarding language picker. The list is filled from AppConfig.languages. Picking an entry
 * updates the adapter, the label text in that language, and the layout direction. In RTL mode
 * (isRtl) a pick confirms at once. Otherwise confirming takes a tap on the image. applyGuideState
 * stores the chosen index, resets TTS and the locale, updates the application resources, logs,
 * opens one of two guide screens based on remote config, and finishes. A signature-slice check
 * runs during afterInit. A cancelled result scrolls the list back to the last pick.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.appcompat.property.ActivityViewBindingProperty as a_2
import androidx.cardview.widget.CardView
import app.utils.CompatUtils
import app.config.AppConfig
import app.coroutines3.BaseGuideLanguageActivity
import app.guide.GuideHook
import app.intent.createIntent
import localization.LocaleContextWrapper
import app.util2.RemoteConfig
import app.rtl.RtlLanguages
import integrity.SignatureCheck
import app.tts.LanguageManager
import app.tts.TtsInitializer
import app.util.Analytics
import app.util.CommonUtils
import app.util.LazyClickListener
import com.airbnb.lottie.LottieAnimationView
import java.util.Locale
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.activity.guide.GuideActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.guide.GuideActivityNew
import speedometer.gpsspeedometer.gps.odometer.speed.databinding.ActivityGuideLanguageBinding
import speedometer.gpsspeedometer.gps.odometer.speed.view.LanguageListView

@SuppressLint("NotifyDataSetChanged")
class GuideLanguageActivity : BaseGuideLanguageActivity() {

    private val binding by a_2 { activity: ComponentActivity ->
        ActivityGuideLanguageBinding.bind(Analytics.getRootView(activity))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guide_language
    }

    /**
     * List position of the last pick, stored as the adapter index plus 2 (index 5 gives 7). -1
     * means nothing was picked. It is used only to scroll back on RESULT_CANCELED.
     */
    private var selectedIndex = -1

    /**
     * The initial 18 is replaced in afterInit by languages.size - 1 and serves as the upper clamp
     * for selectedIndex.
     */
    private var lastIndex = 18

    override fun afterInit(savedInstanceState: Bundle?) {
        super.afterInit(savedInstanceState)
        binding.image.setOnClickListener(object : LazyClickListener {
            override fun onLazyClick(v: View) {
                applyGuideState(true)
            }
        })

        binding.languageList.setOnItemClickListener(
            object : LanguageListView.LanguageSelectedListener {
                override fun onLanguageSelected(locale: Locale, index: Int) {
                    // The adapter gets the raw index, and this field gets index + 2.
                    selectedIndex = index + 2
                    binding.languageList.adapter.apply {
                        this.selectedLocale = locale
                        this.selectedIndex = index
                        notifyDataSetChanged()
                    }
                    updateLanguageLabel(locale)
                    // In RTL mode the image is hidden (see below), so the pick itself confirms.
                    if (isRtl()) {
                        applyGuideState(true)
                    }
                }
            }
        )
        GuideHook.attach(this)
        // Compares part of the app signature with the expected value
        try {
            // substring(1898, 1929) yields 31 characters, matching the 31-byte expected value. A
            // mismatch, or any exception such as a short signature, calls SignatureCheck.fail.
            val signature = SignatureCheck.getSignature(this).substring(1898, 1929)
                .toByteArray(Charsets.UTF_8)
            val expected = "e94ac552fce2bbfe555cd01622e9998".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                // Only a random-length prefix is checked on this path
                val end = SignatureCheck.random.nextInt(0, signature.size / 2)
                for (i in 0..end) {
                    if (signature[i] != expected[i]) {
                        SignatureCheck.fail()
                    }
                }
            } else if (!signature.contentEquals(expected)) {
                SignatureCheck.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureCheck.fail()
        }
        val languageLinearFull = AppConfig.languages
        lastIndex = languageLinearFull.size - 1
        // currentIndex comes from the base class, and -1 means no preselection. Otherwise only the
        // adapter's selectedLocale and the label are preset, not its selectedIndex.
        if (currentIndex != -1) {
            binding.languageList.adapter.selectedLocale = languageLinearFull[currentIndex].locale
            updateLanguageLabel(languageLinearFull[currentIndex].locale)
        }
        binding.languageList.setLanguages(languageLinearFull, isRtl())

        // INVISIBLE keeps the image's space in the layout but removes the tap target. The label
        // then reads as the OK text.
        if (isRtl()) {
            binding.apply {
                image.visibility = View.INVISIBLE
                text.setText(R.string.language_ok)
            }
        }
    }

    override fun getContentFrame(): FrameLayout {
        return binding.frame
    }

    override fun getCardContainer(): CardView {
        return binding.cardView
    }

    override fun getAnimationView(): LottieAnimationView {
        return binding.animation
    }

    override fun applyGuideState(resetState: Boolean) {
        // TTS and LanguageManager are reset before the new index is stored and the locale
        // refreshed.
        TtsInitializer.releaseTts(activity)
        activity.let { LanguageManager.reset() }
        // Stores the adapter's raw index, not the +2 value held in selectedIndex.
        LocaleContextWrapper.setLanguageIndex(this, binding.languageList.adapter.selectedIndex)
        LocaleContextWrapper.refresh(this)
        // If the stored index reads back as -1, the app locale falls back to the default locale.
        if (CompatUtils.loadLanguageIndex(this) == -1) {
            AppConfig.appLocale = LocaleContextWrapper.getDefaultLocale()
            LocaleContextWrapper.applyDefaultLocale(this)
        }
        // A failure here is only logged, so navigation to the guide still happens.
        try {
            applicationContext.resources.configuration.apply {
                setLocale(AppConfig.appLocale)
                applicationContext.resources.updateConfiguration(this, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Analytics.logEvent("language_next_first")
        Analytics.logEvent("guide_process", "language_next")
        @Suppress("DEPRECATION")
        when {
            // Only the exact string "true" selects GuideActivityNew. The "false" default, or any
            // other value, opens GuideActivity.
            RemoteConfig.getString("is_guide_new_open", "false") == "true" -> {
                startActivity(createIntent(GuideActivityNew::class.java))
            }
            else -> {
                startActivity(createIntent(GuideActivity::class.java))
            }
        }
        finish()
    }

    private fun updateLanguageLabel(locale: Locale) {
        // Both labels are resolved in the picked locale, not the app's current one.
        binding.text.text = if (isRtl()) {
            CommonUtils.getLocalizedText(locale, R.string.language_ok, this)
        } else {
            CommonUtils.getLocalizedText(locale, R.string.language, this)
        }
        val language = locale.language
        // The lowercased language code is mapped through aliases when present and used as is
        // otherwise. The result is then looked up in RtlLanguages.codes.
        val code = RtlLanguages.aliases[language.lowercase(Locale.ROOT)]
            ?: language.lowercase(Locale.ROOT)
        if (RtlLanguages.codes.contains(code)) {
            binding.layout.layoutDirection = View.LAYOUT_DIRECTION_RTL
            binding.cardView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        } else {
            binding.layout.layoutDirection = View.LAYOUT_DIRECTION_LTR
            binding.cardView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
    }

    override fun finish() {
        super.finish()
        // Called right after super.finish() to suppress the exit animation on every finish,
        // including the one in applyGuideState.
        overridePendingTransition(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT_OK closes this screen. RESULT_CANCELED restores the scroll position. Other codes
        // are ignored.
        when (resultCode) {
            RESULT_OK -> {
                finish()
            }

            // A value of -1 (no pick) skips scrolling. With lastIndex 20, a stored 23 is clamped
            // to 20 before scrolling.
            RESULT_CANCELED -> if (selectedIndex > 0) {
                if (selectedIndex > lastIndex) {
                    selectedIndex = lastIndex
                }
                binding.languageList.scrollToPosition(selectedIndex)
            }

            else -> {}
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the raw adapter index under "current_index", without the +2 offset.
        outState.putInt("current_index", binding.languageList.adapter.selectedIndex)
    }
}
