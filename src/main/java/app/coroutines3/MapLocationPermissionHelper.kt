/*
 * Settles a suspended location permission request from a Boolean result. A denial within 500 ms of
 * activity.lastLocationRequestTime counts as an immediate refusal. On that path the activity's
 * permission dialog is created once, wired to LocationDialogListener and to a dismiss listener
 * holding the continuation, and then shown. Any other result dismisses a stored dialog on success
 * and resumes the coroutine with the result. Both paths set StateFlows.stateFlowFirst to true
 * while the continuation is active.
 */
package app.coroutines3

import android.view.View
import app.dialog.LocationPermissionDialog
import logging.AppLogger
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import speed.alert.StateFlows
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

class MapLocationPermissionHelper(
    private val continuation: CancellableContinuation<Boolean>,
    private val activity: MainActivity
) {
    fun handleResult(result: Boolean) {
        if (continuation.isActive) {
            // Example: a request at t=1000 ms and a denial at t=1300 gives 300 < 500, so the
            // dialog path runs. A denial at t=1600 resumes with false directly.
            if (
                System.currentTimeMillis() - activity.lastLocationRequestTime < 500 && !result
            ) {
                // 500ms 内直接返回拒绝时，显示权限对话框
                if (activity.permissionDialog == null) {
                    // The dialog is built once and kept on the activity, so later fast denials
                    // reuse it with the same labels until a granted result clears it.
                    activity.permissionDialog =
                        LocationPermissionDialog(activity).apply {
                            textView?.let {
                                it.text = activity.getString(R.string.cancel)
                                it.visibility = View.VISIBLE
                            }
                            confirmView?.let {
                                it.text = activity.getString(R.string.request_location_permission)
                                it.visibility = View.VISIBLE
                            }
                            cancelView?.let {
                                it.text = activity.getString(R.string.permission_cancel)
                                it.visibility = View.VISIBLE
                            }
                        }
                }
                val defaultMessage = activity.resources.getString(
                    R.string.permission_reject_toast,
                    activity.resources.getString(R.string.cancel)
                )
                activity.permissionDialog?.listener =
                    LocationDialogListener(activity, activity)

                // The dismiss listener receives the continuation and is replaced on every fast
                // denial.
                activity.permissionDialog?.setOnDismissListener(
                    ParentViewGroup(continuation, 1)
                )

                // If the dialog is already on screen, the coroutine resumes with false at once.
                // Otherwise it stays suspended while the newly shown dialog waits for a choice.
                if (activity.permissionDialog?.isShowing == true) {
                    if (continuation.isActive) {
                        continuation.resume(false)
                    }
                } else {
                    activity.permissionDialog?.show()
                }
                StateFlows.stateFlowFirst.value = true
                // Returns before the resume block, so the fast-denial path never resumes the
                // continuation a second time here.
                return
            } else {
                if (result) {
                    activity.permissionDialog?.dismiss()
                    activity.permissionDialog = null
                }
                StateFlows.stateFlowFirst.value = true
            }
            // Exceptions from resume are logged instead of propagated to the caller of
            // handleResult.
            try {
                AppLogger.setTag(activity.TAG_NAME)
                AppLogger.log("MapLocationPermissionHelper callBack 挂起函数执行 resume")
                continuation.resume(result)
            }catch (e:Exception) {
                AppLogger.setTag(activity.TAG_NAME)
                AppLogger.log("MapLocationPermissionHelper callBack 挂起函数的 resume方法执行出现异常 $e")
            }
        } else {
            AppLogger.setTag(activity.TAG_NAME)
            AppLogger.log("MapLocationPermissionHelper callBack 挂起函数的 resume方法已经执行")

        }
    }
}
