package adlimit

/**
 * The remote ad limit of this app version: ads may show once minLoadLimit minutes have passed
 * since the build time, and only when enable is true.
 */
data class AdLimit(val minLoadLimit: Long, val enable: Boolean)
