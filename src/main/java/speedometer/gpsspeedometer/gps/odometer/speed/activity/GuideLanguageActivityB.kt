/*
 * Shows the language picker step of the guide flow. Tapping a list item records the choice in the
 * list adapter, then relabels the screen and sets its layout direction for that locale; tapping
 * the title commits the choice. Setup also compares a slice of the app signature with a fixed
 * value and runs a second integrity check before filling the list. Committing saves the adapter's
 * index, applies the locale to the application resources, and replaces this screen with one of two
 * guide screens chosen by a remote flag.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.appcompat.property.ActivityViewBindingProperty as a_2
import androidx.cardview.widget.CardView
import com.airbnb.lottie.LottieAnimationView
import app.coroutines3.BaseGuideLanguageActivity
import app.utils.CompatUtils
import app.config.AppConfig
import guideflow.GuideFlow
import guideflow.GuideFlowState
import app.integrity.IntegrityCheck
import intents.createIntent
import localization.LocaleContextWrapper
import app.util2.RemoteConfig as PrefsHelper
import app.rtl.RtlLanguages as RtlLanguageTable
import verify.SignatureVerifier
import app.util.LazyClickListener
import utils.findRootView
import utils.getLocalizedText
import utils.logEvent
import utils.logEventWithParam
import java.util.Arrays
import java.util.Locale
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.activity.guide.GuideActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.guide.GuideActivityNew
import speedometer.gpsspeedometer.gps.odometer.speed.databinding.ActivityGuideLanguageBBinding
import speedometer.gpsspeedometer.gps.odometer.speed.view.LanguageListView

class GuideLanguageActivityB : BaseGuideLanguageActivity() {
    /**
     * The binding is resolved lazily from the root view, so it is only usable once the layout from
     * getLayoutId is inflated.
     */
    val binding by a_2 { activity: ComponentActivity ->
        ActivityGuideLanguageBBinding.bind(activity.findRootView())
    }
    /**
     * Stays -1 until a language is tapped; it then holds the tapped position plus two, which
     * onActivityResult clamps before scrolling.
     */
    var selectedPosition: Int = -1
    /**
     * Reset in afterInit to the last index of AppConfig.languages, e.g. 11 for 12 languages.
     */
    var maxPosition: Int = 18

    override fun getLayoutId() = R.layout.activity_guide_language_b

    override fun afterInit(savedInstanceState: Bundle?) {
        super.afterInit(savedInstanceState)
        // The title acts as the confirm button and passes true so the guide events are logged.
        binding.title.setOnClickListener(object : LazyClickListener {
            override fun onLazyClick(v: View) {
                applyGuideState(true)
            }
        })
        binding.languageList.setOnItemClickListener(object : LanguageListView.LanguageSelectedListener {
            override fun onLanguageSelected(locale: Locale, position: Int) {
                // A tap on item 4 stores selectedIndex 4 in the adapter and 6 here.
                selectedPosition = position + 2
                binding.languageList.adapter.apply {
                    selectedLocale = locale
                    selectedIndex = position
                    notifyDataSetChanged()
                }
                updateLocaleViews(locale)
            }
        })
        // Compares a part of the app signature with the expected value, either fully or by a random-length prefix
        try {
            // A signature shorter than 1986 characters makes substring throw, which the catch
            // treats as a failed check.
            val signature = SignatureVerifier.getAppSignature(this).substring(1955, 1986)
            val bytes = signature.toByteArray(Charsets.UTF_8)
            val expected = "652f31f6f9610166dd4360c60933c41".toByteArray(Charsets.UTF_8)
            // Clock parity decides whether this call takes the partial compare or compares every
            // byte.
            if (System.currentTimeMillis() % 2 == 0L) {
                // end is below bytes.size / 2, and indexes 0 through end are checked, so between
                // one byte and half of them are compared.
                val end = SignatureVerifier.random.nextInt(0, bytes.size / 2)
                var i = 0
                var result: Int
                while (true) {
                    if (i > end) {
                        result = 134217728
                        break
                    }
                    if (bytes[i] != expected[i]) {
                        result = 16
                        break
                    }
                    i++
                }
                // Only the value set when the loop passes end cancels under this xor; a mismatch
                // leaves 16 and fails.
                if ((result xor 0x8000000) != 0) {
                    SignatureVerifier.onVerifyFailed()
                }
            } else if (!Arrays.equals(expected, bytes)) {
                SignatureVerifier.onVerifyFailed()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureVerifier.onVerifyFailed()
        }
        IntegrityCheck.verify(this)
        val languages = AppConfig.languages
        maxPosition = languages.size - 1
        // When currentIndex holds a choice, the highlighted locale and localized labels are
        // restored before the list is filled.
        currentIndex.takeIf {
            it != -1
        }?.let {
            binding.languageList.adapter.selectedLocale = languages[currentIndex].locale
            updateLocaleViews(languages[currentIndex].locale)
        }
        binding.languageList.setLanguages(languages, false)
    }

    override fun getContentFrame(): FrameLayout {
        return binding.framePro
    }

    override fun getCardContainer(): CardView {
        return binding.cardView
    }

    override fun getAnimationView(): LottieAnimationView {
        return binding.lottieView
    }

    override fun applyGuideState(back: Boolean) {
        GuideFlow.onNext(activity)
        activity
        GuideFlowState.update()
        // If no item was tapped, the adapter's selectedIndex keeps whatever value it already had.
        LocaleContextWrapper.saveLanguageIndex(this, binding.languageList.adapter.selectedIndex)
        LocaleContextWrapper.applyLocale(this)
        // With no stored index, the locale resolved by LocaleContextWrapper becomes
        // AppConfig.selectedLocale and is persisted.
        if (CompatUtils.loadLanguageIndex(this) == -1) {
            AppConfig.selectedLocale = LocaleContextWrapper.getLocale()
            LocaleContextWrapper.persistLocale(this)
        }
        try {
            // Pushes AppConfig.selectedLocale into the application configuration so later screens
            // use it; a failure is only printed.
            val config = applicationContext.getResources().getConfiguration()
            config.setLocale(AppConfig.selectedLocale)
            applicationContext.getResources().updateConfiguration(config, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (back) {
            logEvent("language_next_first")
            logEventWithParam(
                "guide_process",
                "language_next"
            )
        }
        // Only the exact string "true" opens GuideActivityNew; any other value or the default
        // opens GuideActivity.
        if (PrefsHelper.getString("is_guide_new_open", "false") == "true") {
            startActivity(createIntent(this, GuideActivityNew::class.java))
        } else {
            startActivity(createIntent(this, GuideActivity::class.java))
        }
        finish()
    }

    fun updateLocaleViews(locale: Locale) {
        binding.text.text = locale.getLocalizedText(R.string.choose_language, this)
        binding.title.text = locale.getLocalizedText(R.string.confirm, this)
        val language = locale.language
        // Codes are lowercased and mapped through the alias table first, so an alias counts as RTL
        // when its target is listed.
        val normalized = RtlLanguageTable.aliases[language.lowercase()] ?: language.lowercase()
        if (RtlLanguageTable.rtlLanguages.contains(normalized)) {
            binding.layout.layoutDirection = View.LAYOUT_DIRECTION_RTL
            binding.cardView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        } else {
            binding.layout.layoutDirection = View.LAYOUT_DIRECTION_LTR
            binding.cardView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
    }

    override fun finish() {
        super.finish()
        // Disables the exit animation for every finish.
        overridePendingTransition(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT_OK closes this screen as well; RESULT_CANCELED scrolls back near the chosen item.
        when (resultCode) {
            Activity.RESULT_OK -> {
                finish()
            }

            Activity.RESULT_CANCELED -> {
                // Nothing scrolls when no language was tapped, since selectedPosition is still -1.
                if (selectedPosition > 0) {
                    if (selectedPosition > maxPosition) {
                        selectedPosition = maxPosition
                    }
                    binding.languageList.scrollToPosition(selectedPosition)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("current_index", binding.languageList.adapter.selectedIndex)
    }
}
