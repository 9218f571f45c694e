package app.upgradeui

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatDialog

/**
 * Base of the upgrade dialog: an AppCompat dialog over the host activity. hostContext is that
 * activity, for strings and resources in the app language; context is the dialog's themed
 * context.
 */
open class UpgradeBaseDialog(activity: Activity) : AppCompatDialog(activity) {

    @JvmField
    val hostContext: Context = activity
}
