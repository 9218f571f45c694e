package app.util

import app.datastore2.AppPreferences
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as FirebaseAppUtilJava
import app.datastore2.CacheSessionState
import app.datastore2.SettingsMapCollector
import app.datastore2.SettingsState
import app.datastore2.settingsDataStore
import app.iap.TypefaceSpan
import app.billing.BillingHelper
import app.language.LanguageManager
import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.location.Geocoder
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import org.json.JSONObject
import speedometer.gpsspeedometer.gps.odometer.speed.BaseApplication
import speedometer.gpsspeedometer.gps.odometer.speed.R

object AppUtils {

    private const val TAG = "AppUtils"

    /** The running application, set by BaseApplication.onCreate through [application]. */
    @get:JvmName("baseApplicationRef")
    @set:JvmName("baseApplicationRef")
    lateinit var baseApplication: BaseApplication

    /**
     * The settings snapshot as a flow: SettingsLoadTask emits a new snapshot whenever the
     * settings DataStore changes.
     */
    @get:JvmName("settingsStateRef")
    val settingsState: MutableStateFlow<SettingsState> = MutableStateFlow(SettingsState())

    /** The latest settings snapshot (the value [settingsState] holds). */
    @get:JvmName("settingsRef")
    @set:JvmName("settingsRef")
    var settings: SettingsState = SettingsState()

    /** The latest user-state snapshot from the user-state DataStore (PreferenceObserverTask). */
    @set:JvmName("repositoryRef")
    var repository: CacheSessionState = CacheSessionState()

    /**
     * Set by LocationPermissionMonitor when location permission is lost while tracking; MainActivity
     * then asks for it again and clears the flag.
     */
    @get:JvmName("flagRef")
    val flag: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val isNewDance: Boolean by
      lazy { FirebaseAppUtilJava.getInstance().getBoolean("EnableFCM") }

    /** The app preferences (mileage totals and one-time flags). */
    @JvmField
    val logger: AppPreferences = AppPreferences

    /** Whether the map page is the one showing in MainActivity. */
    var isMapMode: Boolean = false
        private set

    var application: BaseApplication
        get() = baseApplication
        set(value) {
            baseApplication = value
        }

    val appApplication: BaseApplication
        get() = baseApplication

    fun getBaseApplication(): BaseApplication = baseApplication

    fun getApp(): BaseApplication = baseApplication

    fun getAppContext(): BaseApplication = baseApplication

    fun getContext(): BaseApplication = baseApplication

    fun getSettings(): SettingsState = settings

    fun setSettings(value: SettingsState) {
        settings = value
    }

    fun getSettingsState(): MutableStateFlow<SettingsState> = settingsState

    /** The settings snapshot flow, under the names MapLocationService and DebugActivity use. */
    val settingsFlow: StateFlow<SettingsState>
        get() = settingsState

    val ifNull: StateFlow<SettingsState>
        get() = settingsState

    /** Same as [settings]. */
    val instance: SettingsState
        get() = settings

    fun setRepository(value: CacheSessionState) {
        repository = value
    }

    fun getFlag(): MutableStateFlow<Boolean> = flag

    /** A geocoder that answers in the app language. */
    val geocoder: Geocoder
        get() = Geocoder(baseApplication, LanguageManager.locale)

    /** Replaces the snapshot with [transform] applied to it and hands it to the collectors. */
    suspend fun updateSettings(transform: SettingsState.() -> SettingsState) {
        val updated = settings.transform()
        settings = updated
        settingsState.value = updated
    }

    /** Reads the settings DataStore again into the snapshot. */
    suspend fun refresh() {
        val preferences = baseApplication.settingsDataStore.data.first()
        SettingsMapCollector<SettingsState>(FlowCollector { state ->
            settings = state
            settingsState.value = state
        }).emit(preferences)
    }

    /** No ads for users who bought a subscription or the lifetime product. */
    fun isAdFree(context: Context): Boolean = BillingHelper.hasAnyPurchase()

    /** Joins the two parts as given. */
    fun concat(first: String, second: String): String = first + second

    fun log(message: String) {
        Log.d(TAG, message)
    }

    /** Records whether [activity] now shows the map page. */
    fun setMapMode(isMap: Boolean, activity: Activity) {
        isMapMode = isMap
        log("setMapMode $isMap ${activity.javaClass.simpleName}")
    }

    /** True when the active network can reach the internet. */
    fun isNetworkAvailable(context: Context): Boolean {
        return try {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return false
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } catch (e: Exception) {
            false
        }
    }

    fun showToast(resId: Int) {
        tryRun { ToastUtils.showShort(baseApplication.getString(resId)) }
    }

    fun runOnUiThread(action: Runnable) {
        ThreadUtils.runOnUiThread(action)
    }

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
        tryRun { ToastUtils.showShort(text) }
    }

    fun highlightKeywords(fullString: String, context: Context, keywords: List<String>, color: Int): SpannableStringBuilder {
        // If the bold font cannot be loaded, the text comes back with no styling at all.
        val typefaceDrawable: Typeface =
            ResourcesCompat.getFont(context, R.font.bold)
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
        tryRun { ToastUtils.showShort(baseApplication.getString(resId)) }
    }

    fun showTextToastSafely(resId: Int) {
        tryRun { ToastUtils.showShort(baseApplication.getText(resId).toString()) }
    }

    // Runs the block and logs any exception instead of rethrowing it.
    fun tryRun(block: () -> Unit) {
        // Only Exception subclasses are caught, so an Error still propagates.
        try {
            block()
        } catch (e: Exception) {
            Log.w("TAG", "tryRun $e")
        }
    }
}
