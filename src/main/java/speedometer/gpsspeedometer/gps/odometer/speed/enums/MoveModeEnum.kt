/*
 * Four movement modes, each with a label and a default number; getName maps each mode to a vehicle
 * word.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.enums

import androidx.annotation.Keep

@Keep
enum class MoveModeEnum(val mode: String, val defaultValue: Int) {
    Cycling("Cycling", 25),

    Motorcycle("Motorcycle", 50),

    Driving("Driving", 100),

    Walking("Walking", 10);

    fun getName(): String {
        return when (this) {
            Cycling -> "bicycle"
            Motorcycle -> "motorcycle"
            else -> "car"
        }
    }
}
