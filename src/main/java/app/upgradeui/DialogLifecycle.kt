package app.upgradeui

import android.app.Activity

/**
 * A dialog the update flow shows and closes without knowing its class (UpgradeDialog is one).
 * dismiss(activity) closes it only while that activity is still alive.
 */
interface DialogLifecycle {

    fun show()

    fun dismiss()

    fun dismiss(activity: Activity) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            dismiss()
        }
    }
}
