/*
 * On destroy, requests landscape orientation when CoroutineBridge.level is 0 and portrait for any
 * other level.
 */
package app.coroutines3

import android.content.pm.ActivityInfo
import app.coroutines2.CoroutineBridge

abstract class OrientationLockActivity : BaseActivity() {
	override fun onDestroy() {
		super.onDestroy()
		requestedOrientation =
			if (CoroutineBridge.level == 0) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
	}
}
