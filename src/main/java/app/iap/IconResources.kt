/*
 * Maps the user's icon setting to drawable resource ids held in three parallel eight-entry lists.
 * Both getters read settings.iconIndex on each call and fall back to entry 0 of the lists when the
 * index is out of range.
 */
package app.iap

import kotlin.Pair as ColorPair
import app.util.AppUtils as GpsDataProvider

object IconResources {

    // Resource ids, indexed by the selected icon setting
    val iconSetA = arrayListOf(
        2131034174,
        2131034196,
        2131034221,
        2131034164,
        2131034220,
        2131034228,
        2131034181,
        2131034233
    )

    val iconSetB = arrayListOf(
        2131034165,
        2131034165,
        2131034223,
        2131034166,
        2131034227,
        2131034208,
        2131034182,
        2131034233
    )

    val iconSetC = arrayListOf(
        2131034165,
        2131034170,
        2131034222,
        2131034171,
        2131034224,
        2131034212,
        2131034183,
        2131034233
    )

    fun getCurrentIconPair(): ColorPair<Int, Int> {
        val index = GpsDataProvider.settings.iconIndex
        val solid = if (index in iconSetA.indices) iconSetA[index] else 2131034174
        // The range check on iconSetA also covers iconSetB because both hold eight entries. Index
        // 3 yields the pair of entry 3, while -1 or 8 yields the entry-0 defaults.
        val transparent = if (index in iconSetA.indices) iconSetB[index] else 2131034165
        return ColorPair(solid, transparent)
    }

    fun getCurrentIcon(): Int {
        val index = GpsDataProvider.settings.iconIndex
        return if (index in iconSetA.indices) iconSetA[index] else 2131034174
    }
}
