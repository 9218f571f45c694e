/*
 * Forwards a dialog's Boolean result unchanged to MapLocationPermissionHelper.handleResult.
 */
package app.coroutines3

class DialogResultListener(private val helper: MapLocationPermissionHelper) :
    (Boolean) -> Unit {
    override fun invoke(boolean: Boolean) {
        helper.handleResult(boolean)
    }
}
