/*
 * Picks ad unit ids for a connection type. Each function reads a stored id map under a key chosen
 * by isWifi, and falls back to fixed ids when that map is empty. Ad-free users get an empty result
 * from both.
 */
package app.ads2

import app.remoteconfig.AdConfigStore
import app.util.AppUtils

import android.content.Context

import java.util.LinkedHashMap

import app.holder.TextHolder

object AdUnitIds {
    @JvmStatic
    fun getAdUnitId(context: Context, isWifi: Boolean): String {
        // When the user is ad-free, an empty id is returned and no stored map is read.
        if (AppUtils.isAdFree(context)) return ""
        return if (isWifi) {
            val map = AdConfigStore.getAdIdMap(context, "B_N_lSdeS01")
            if (map.isNotEmpty()) {
                // Only the first value in the map's iteration order is used, and a non-String
                // value makes this cast throw.
                map.values.first() as String
            } else "AD_UNIT_ID_PLACEHOLDER_1"
        } else {
            val map = AdConfigStore.getAdIdMap(context, "B_N_lSde01")
            if (map.isNotEmpty()) {
                map.values.first() as String
            } else "AD_UNIT_ID_PLACEHOLDER_2"
        }
    }

    @JvmStatic
    fun getAdUnitMap(context: Context, isWifi: Boolean): LinkedHashMap<TextHolder, String> {
        // Ad-free users get a new empty map, so callers iterate nothing.
        if (AppUtils.isAdFree(context)) return LinkedHashMap()
        if (isWifi) {
            val map = AdConfigStore.getAdIdMap(context, "B_N_tSa01_S")
            if (map.isNotEmpty()) return map

            // The store's map was empty, so fallback ids are written into that same map, which is
            // then returned.
            map[TextHolder("am1-nb-")] = "AD_UNIT_ID_PLACEHOLDER_3"
            map[TextHolder("am1-nb-")] = "AD_UNIT_ID_PLACEHOLDER_4"
            map[TextHolder("am1-nb-")] = "AD_UNIT_ID_PLACEHOLDER_5"
            return map
        }

        // The non-Wi-Fi case reads its own key and follows the same fallback rule.
        val map = AdConfigStore.getAdIdMap(context, "B_N_tSa01")
        if (map.isNotEmpty()) return map

        map[TextHolder("am1-nb-")] = "AD_UNIT_ID_PLACEHOLDER_6"
        map[TextHolder("am1-nb-")] = "AD_UNIT_ID_PLACEHOLDER_7"
        map[TextHolder("am1-nb-")] = "AD_UNIT_ID_PLACEHOLDER_8"
        return map
    }

    @JvmField
    val defaultValue = 0
}
