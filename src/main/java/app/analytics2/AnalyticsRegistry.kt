package app.analytics2

/**
 * Registry of the analytics start-up state. [bootstrap] holds the object set once analytics has
 * started; while it is null, message actions that need it do nothing.
 */
enum class AnalyticsRegistry {
    Instance;

    @JvmField
    var bootstrap: Any? = null
}
