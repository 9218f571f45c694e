/*
 * Holds a nullable launcher for arrays of permissions and a nullable PermissionSettingsHolder,
 * which callers set and read.
 */
package app.location3

import androidx.activity.result.ActivityResultLauncher
import app.coroutines3.PermissionSettingsHolder

/** Permission launcher fields. */
internal class PermissionRequestHolder {
  @JvmField
  var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
  @JvmField
  var permissionDialog: PermissionSettingsHolder? = null
}
