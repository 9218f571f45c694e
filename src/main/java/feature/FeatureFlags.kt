package feature

/**
 * Process-wide switch of the feature flags: set by BaseApplication before it starts
 * FeatureManager, which fetches nothing while it is off.
 */
object FeatureFlags {

    @JvmField
    @Volatile
    var initialized: Boolean = false
}
