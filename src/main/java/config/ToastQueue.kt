package config

import common.PendingToast

/**
 * The one toast held back until a screen resumes (MainActivity.onResume shows it when it is
 * addressed to "*" or "MainActivity" and clears it either way).
 */
object ToastQueue {
    @JvmStatic
    var pending: PendingToast? = null
}
