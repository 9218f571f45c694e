package app.util

import app.datastore2.CacheSessionState
import app.datastore2.SettingsState
import app.iap.TypefaceSpan
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONObject
import speedometer.gpsspeedometer.gps.odometer.speed.BaseApplication
import speedometer.gpsspeedometer.gps.odometer.speed.R

object AppUtils {

    lateinit var baseApplication: BaseApplication

    val settingsState: MutableStateFlow<SettingsState> = MutableStateFlow(SettingsState())

    var settings: SettingsState = SettingsState()

    var isKotlinCoroutines: CacheSessionState = CacheSessionState()

    val tlsReadLatch: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val isNewDance: Boolean by
      lazy { FirebaseAppUtilJava.getInstance().getBoolean("EnableFCM") }


    fun formatSpeed(speed: Int?): String {
        // A null speed prints as the text "null" followed by the unit.
        return "$speed ${settings.speedUnit.speedUnit}"
    }

    fun optFloat(jsonObject: JSONObject, key: String): Float {
        // A missing key falls back to "0.0" and gives 0f; a present non-numeric value makes
        // toFloat throw NumberFormatException.
        return jsonObject.optString(key, 0f.toString()).toFloat()
    }

    fun showToastSafely(text: String?) {
        tryRun { ToastUtils.b(text) }
    }

    fun highlightKeywords(fullString: String, context: Context, keywords: List<String>, color: Int): SpannableStringBuilder {
        // If the bold font cannot be loaded, the text comes back with no styling at all.
        val typefaceDrawable: Typeface =
            U.f_2.a(context, R.font.bold)
                ?: return SpannableStringBuilder(fullString)
        val spannableString = SpannableStringBuilder(fullString)
        for (keyword in keywords) {
            var startIndex = 0
            while (startIndex < fullString.length) {
                // Matches never overlap because the search resumes after each match, so "aa" in
                // "aaa" styles only the first two characters.
                val keywordIndex = fullString.indexOf(keyword, startIndex)
                if (keywordIndex == -1) break // 沒有更多匹配到的關鍵字，跳出循環
                // New span objects are made for every match, because setting the same span object
                // again moves it rather than adding a second range.
                spannableString.setSpan(
                    TypefaceSpan(typefaceDrawable), keywordIndex,
                    keywordIndex + keyword.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    ForegroundColorSpan(color),
                    keywordIndex, keywordIndex + keyword.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                startIndex = keywordIndex + keyword.length // 找到下一個未搜索的部分
            }
        }

        return spannableString
    }

    fun showToastSafely(resId: Int) {
        tryRun { ToastUtils.b(baseApplication.getString(resId)) }
    }

    fun showTextToastSafely(resId: Int) {
        tryRun { ToastUtils.b(baseApplication.getText(resId).toString()) }
    }

    // Runs the block and logs any exception instead of rethrowing it.
    fun tryRun(block: () -> Unit) {
        // Only Exception subclasses are caught, so an Error still propagates.
        try {
            block()
        } catch (e: Exception) {
            val logger = X8.a_2.a
            logger.f("TAG")
            logger.a("tryRun $e")
        }
    }
}
