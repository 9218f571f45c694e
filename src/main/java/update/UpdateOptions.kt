package update

/**
 * What UpdateManager works with: helper is the application's update helper
 * (BaseApplication.UpdateHelper), which says whether update checks are on, gives the app language
 * and builds the upgrade dialog.
 */
class UpdateOptions {

    @JvmField
    var helper: Any? = null
}
