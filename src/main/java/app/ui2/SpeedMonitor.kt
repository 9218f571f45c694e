package app.ui2

/**
 * Tracks a current speed against a maximum, with an over-speed flag.
 */
interface SpeedMonitor {
    fun getCurrentMaxSpeed(): Float

    fun setNewMaxSpeed(speed: Float)

    fun setOverSpeedStatus(overSpeed: Boolean)

    fun updateSpeed(newSpeed: Float)

    fun resetSpeed()
}
