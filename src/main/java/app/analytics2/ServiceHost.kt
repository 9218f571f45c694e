package app.analytics2

/** What the Dart side asks of the app's ad services and analytics (AnalyticsBridge.ServiceBridge). */
interface ServiceHost {
    /** Whether the ad named by name is loaded or showing. */
    fun isServiceEnabled(name: String): Boolean

    /** Loads or shows the ad named by name. */
    fun applyServiceAction(name: String)

    /** The string value for a key, or a device snapshot for the snapshot keys. */
    fun resolveValue(key: String): String

    /** Logs the event described by a JSON object. */
    fun logBundleEvent(json: String)
}
