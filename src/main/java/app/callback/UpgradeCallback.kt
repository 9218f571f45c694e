package app.callback

/**
 * Told whether the update check found an update to offer (UpgradeHelper.checkUpdate and
 * UpgradeHelper.showUpgrade).
 */
interface UpgradeCallback {
    fun onUpgradeSettingResult(result: Boolean)
}
