package app.ads

import app.attribution.ReferrerTracker
import java.util.Locale

/**
 * Classifies an install referrer: 2 when it names the tracker's main source, 4 when it names the
 * second source, 1 for any other referrer. Empty keys (hidden strings not decoded) match nothing.
 */
fun String.classify(): Int {
    val text = lowercase(Locale.ROOT)
    val mainKey = ReferrerTracker.sourceKey
    if (mainKey.isNotEmpty() && text.contains(mainKey)) return 2
    val secondKey = "".decode("")
    if (secondKey.isNotEmpty() && text.contains(secondKey)) return 4
    return 1
}

/** Whether a referrer read from the referrer provider counts: the provider answered with one. */
fun String.isValidReferrer(): Boolean = isNotBlank()
