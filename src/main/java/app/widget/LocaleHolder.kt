package app.widget

import java.util.Locale

/** Anything that formats numbers in a fixed locale (the format lambdas read [locale]). */
interface LocaleHolder {
    val locale: Locale
}
