package app.ads2

import A1.d_2

import android.content.Context

import java.util.LinkedHashMap

import app.holder.TextHolder

object AdUnitIds {
    @JvmStatic
    fun getAdUnitId(context: Context, isWifi: Boolean): String {
        // When d_2.f(context) holds, an empty id is returned and no stored map is read.
        if (d_2.f(context)) return ""
        // Wi-Fi and non-Wi-Fi read different stored keys; the first value in iteration order wins,
        // else a built-in default.
        return if (isWifi) {
            val map = V6.a_2.f(context, "B_N_lSdeS01")
            if (map.isNotEmpty()) {
                map.values.first() as String
            } else "AD_UNIT_ID_PLACEHOLDER_1"
        } else {
            val map = V6.a_2.f(context, "B_N_lSde01")
            if (map.isNotEmpty()) {
                map.values.first() as String
            } else "AD_UNIT_ID_PLACEHOLDER_2"
        }
    }

    /**
     * Runs once, on first access to the object.
     */
    init {
        Q6.a_2.a = true
    }

    @JvmStatic
    fun getAdUnitMap(context: Context, isWifi: Boolean): LinkedHashMap<TextHolder, String> {
        // The stored map is returned as is, and only an empty one gets the built-in entries.
        if (d_2.f(context)) return LinkedHashMap()
        if (isWifi) {
            val map = V6.a_2.f(context, "B_N_tSa01_S")
            if (map.isNotEmpty()) return map

            map[TextHolder("am1-nb-")] = "AD_UNIT_ID_PLACEHOLDER_3"
            map[TextHolder("am1-nb-")] = "AD_UNIT_ID_PLACEHOLDER_4"
            map[TextHolder("am1-nb-")] = "AD_UNIT_ID_PLACEHOLDER_5"
            return map
        }

        val map = V6.a_2.f(context, "B_N_tSa01")
        if (map.isNotEmpty()) return map

        map[TextHolder("am1-nb-")] = "AD_UNIT_ID_PLACEHOLDER_6"
        map[TextHolder("am1-nb-")] = "AD_UNIT_ID_PLACEHOLDER_7"
        map[TextHolder("am1-nb-")] = "AD_UNIT_ID_PLACEHOLDER_8"
        return map
    }

    @JvmField
    val defaultValue = 0
}
