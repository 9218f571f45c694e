/*
 * Reports whether userCount is under 40 percent of totalCount after rounding: 1 of 4 gives true, 2
 * of 5 gives exactly 40 and false, and totalCount 0 counts as 0 percent, so true.
 */
package app.map

import app.util.CommonUtils

class GpsCountModel(
    val totalCount: Int,
    val userCount: Int,
    val reset: Boolean
) {
    fun isBelowThreshold(): Boolean {
        val percent = if (totalCount > 0) {
            CommonUtils.roundFloatToInt((userCount.toFloat() / totalCount) * 100)
        } else {
            0
        }
        return percent < 40
    }

    override fun toString(): String =
        "GpsCountModel(totalCount=$totalCount, userCount=$userCount, reset=$reset)"
}
