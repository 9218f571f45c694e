package app.prefs

import android.content.Context
import app.language.LanguageManager

/**
 * Reads the stored app-language choice: an index into LanguageManager.languages, or -1 while
 * the user follows the system language.
 */
object LanguagePrefs {

    @JvmStatic
    fun loadLanguageIndex(context: Context): Int = LanguageManager.loadLanguageIndex(context)
}
