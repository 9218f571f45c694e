package utils

import android.app.Activity
import android.view.View
import app.coroutines3.BaseGuideLanguageActivity
import app.util.Analytics
import app.util.CommonUtils
import java.util.Locale

/** The root view of this activity's content, the view its layout inflated. */
fun Activity.findRootView(): View = Analytics.getRootView(this)

/** The string resId in this locale, read through activity without changing its own locale. */
fun Locale.getLocalizedText(resId: Int, activity: BaseGuideLanguageActivity): String =
    CommonUtils.getLocalizedText(this, resId, activity)

/** Logs the analytics event name. */
fun logEvent(name: String) = Analytics.logEvent(name)

/** Logs the analytics event category with value as its parameter. */
fun logEventWithParam(category: String, value: String) = Analytics.logEventWithParam(category, value)
