package app.preferences

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's default shared preferences (the file Android's PreferenceManager uses,
 * "<package>_preferences"); older versions kept values such as "app_version_code" there.
 */
fun Context.getPreferences(): SharedPreferences =
    getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE)
