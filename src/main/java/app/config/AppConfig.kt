package app.config

import android.app.Application
import android.content.Context
import app.coroutines.AppHolder
import app.language.LanguageManager
import java.util.Locale

/**
 * The app-wide configuration read by screens, views and services: the application context, the
 * app locale and the languages offered (both kept by app.language.LanguageManager), and the
 * countries that region-dependent defaults are keyed on (units, sample speed limits, the
 * purchase entry). LocaleUtil reads the user's country from the context given here and compares
 * it with the region codes below.
 */
class AppConfig {

    /** One language the app offers: its locale and its code as in app_languages.properties. */
    class Language(@JvmField val locale: Locale, @JvmField val code: String)

    /** A country, by its upper-case ISO 3166 code as LocaleUtil.readValue returns it. */
    class Region(@JvmField val code: String) {
        /** The same code, under the name SlideMenuLayout compares with. */
        val value: String
            get() = code
    }

    /** The unit system of a country: mph and miles, or km/h and kilometres. */
    enum class UnitOption {
        METRIC,
        IMPERIAL
    }

    companion object {

        /** The running application. */
        @JvmStatic
        val application: Application
            get() = AppHolder.get()

        /** The application context; the same object under the names callers use. */
        @JvmStatic
        val appContext: Context
            get() = AppHolder.getContext()

        @JvmStatic
        val context: Context
            get() = AppHolder.getContext()

        @JvmStatic
        val instance: Context
            get() = AppHolder.getContext()

        /** The context LocaleUtil reads the user's country from (region-dependent defaults). */
        @JvmStatic
        val regionSetting: Context
            get() = AppHolder.getContext()

        /** The context LocaleUtil reads the country from for the unit system. */
        @JvmStatic
        val unitSetting: Context
            get() = AppHolder.getContext()

        /** The context LocaleUtil reads the country from for the side menu's purchase entry. */
        @JvmStatic
        val settingKey: Context
            get() = AppHolder.getContext()

        /**
         * The app locale. Every name below reads and writes LanguageManager.locale, so a change
         * made through one is seen through all.
         */
        @JvmStatic
        var appLocale: Locale
            get() = LanguageManager.locale
            set(value) {
                LanguageManager.locale = value
            }

        @JvmStatic
        var selectedLocale: Locale
            get() = LanguageManager.locale
            set(value) {
                LanguageManager.locale = value
            }

        @JvmStatic
        val currentLocale: Locale
            get() = LanguageManager.locale

        @JvmStatic
        val locale: Locale
            get() = LanguageManager.locale

        @JvmStatic
        val language: Locale
            get() = LanguageManager.locale

        @JvmStatic
        val currentLanguage: Locale
            get() = LanguageManager.locale

        /**
         * The languages offered to the user, in the order of app_languages.properties; the
         * position in this list is the stored language index.
         */
        @JvmStatic
        val languages: List<Language>
            get() = LanguageManager.languages.map { Language(it.first, it.second) }

        /** The languages the language screen lists: all offered languages. */
        @JvmStatic
        val languageEnabled: List<Language>
            get() = languages

        /** The languages voice alerts are offered in: all offered languages. */
        @JvmStatic
        val supportedLanguages: List<Language>
            get() = languages

        /**
         * The two languages whose scripts draw taller than Latin (Bengali and Devanagari, with
         * their own digits and vowel signs), so the notification draws its numbers smaller.
         */
        @JvmStatic
        val smallTextLanguage: Language = Language(Locale.forLanguageTag("bn"), "bn")

        @JvmStatic
        val otherSmallTextLanguage: Language = Language(Locale.forLanguageTag("hi"), "hi")

        /**
         * Mainland China, where Google Play purchases are not offered, so the side menu hides
         * its "remove ads" entry there.
         */
        @JvmStatic
        val option: Region = Region("CN")

        /** The United States: miles per hour, and the imperial sample readings of the guide. */
        @JvmStatic
        val imperialRegion: Region = Region("US")

        // Countries whose motorway limit gives the guide's sample limit (km/h): 130 for France,
        // Italy, Austria, Czechia and Hungary; 140 for Poland and Bulgaria; 120 for Spain,
        // Portugal, Belgium, Switzerland, Sweden, Finland, Ireland, Lithuania, South Korea,
        // Israel and China; 110 for Australia and Norway; 100 for Japan and New Zealand.
        @JvmStatic val regionB: Region = Region("IT")
        @JvmStatic val regionC: Region = Region("AT")
        @JvmStatic val regionD: Region = Region("CZ")
        @JvmStatic val regionE: Region = Region("ES")
        @JvmStatic val regionF: Region = Region("FR")
        @JvmStatic val regionG: Region = Region("PT")
        @JvmStatic val regionH: Region = Region("HU")
        @JvmStatic val regionI: Region = Region("PL")
        @JvmStatic val regionJ: Region = Region("LT")
        @JvmStatic val regionK: Region = Region("FI")
        @JvmStatic val regionL: Region = Region("BE")
        @JvmStatic val regionM: Region = Region("BG")
        @JvmStatic val regionN: Region = Region("JP")
        @JvmStatic val regionO: Region = Region("IE")
        @JvmStatic val regionP: Region = Region("CH")
        @JvmStatic val regionQ: Region = Region("SE")
        @JvmStatic val regionR: Region = Region("IL")
        @JvmStatic val regionS: Region = Region("KR")
        @JvmStatic val regionT: Region = Region("AU")
        @JvmStatic val regionU: Region = Region("NZ")
        @JvmStatic val regionV: Region = Region("CN")
        @JvmStatic val regionW: Region = Region("NO")
    }
}
