/*
 * Pairs a PermissionSettingsActivity with a start time, both read-only.
 */
package app.coroutines3

import speedometer.gpsspeedometer.gps.odometer.speed.activity.PermissionSettingsActivity

class PermissionSettingsHolder(
    val activity: PermissionSettingsActivity,
    val startTime: Long
)
