/*
 * Contract for tracking current speed, maximum speed and an over-speed flag.
 */
package app.ui2

interface SpeedMonitor {
    val currentMaxSpeed: Float

    fun setNewMaxSpeed(speed: Float)

    fun setOverSpeedStatus(overSpeed: Boolean)

    fun updateSpeed(newSpeed: Float)

    fun resetSpeed()
}
