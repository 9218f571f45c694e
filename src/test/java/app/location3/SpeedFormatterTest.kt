package app.location3

import org.junit.Assert.assertEquals
import org.junit.Test
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum

class SpeedFormatterTest {
    /** Trip distances are kept in metres and shown in km, miles or nautical miles, to two decimals. */
    @Test
    fun metresConvertToTheChosenUnit() {
        assertEquals(12.5f, SpeedFormatter.formatSpeed(SpeedAndDistanceUnitEnum.KMH, 12500f), 0f)
        assertEquals(6.21f, SpeedFormatter.formatSpeed(SpeedAndDistanceUnitEnum.MPH, 10000f), 0f)
        assertEquals(1f, SpeedFormatter.formatSpeed(SpeedAndDistanceUnitEnum.KNOT, 1852f), 0f)
        assertEquals(0f, SpeedFormatter.formatSpeed(SpeedAndDistanceUnitEnum.KNOT, 0f), 0f)
    }
}
