package android.ab.cf.ac

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.iap2.PermissionManager
import permission.PermissionInfo

/**
 * The guide step of a maker-specific permission (PermissionManager.requestPermission): started
 * with the step as the extra "permissionIntent", it opens the step's settings screen and, when the
 * user comes back, posts the result to PermissionManager.resultCode and closes. A step without a
 * settings screen closes at once.
 */
class AppGuideActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val info: PermissionInfo? = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("permissionIntent", PermissionInfo::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("permissionIntent")
        }
        val target = info?.intent
        if (target == null) {
            finishWith(RESULT_CANCELED)
            return
        }
        try {
            startActivityForResult(target, REQUEST_SETTINGS)
        } catch (e: Exception) {
            finishWith(RESULT_CANCELED)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SETTINGS) {
            finishWith(resultCode)
        }
    }

    private fun finishWith(resultCode: Int) {
        PermissionManager.getInstance().resultCode.postValue(resultCode)
        PermissionManager.getInstance().guideVisible.postValue(false)
        setResult(resultCode)
        finish()
    }

    companion object {
        private const val REQUEST_SETTINGS = 1
    }
}
