package navigation

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import guideflow.GuideState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

/** Navigation out of the onboarding guide. */
object GuideNavigator {

    /**
     * Leaving the guide's last page (its paywall): the guide counts as gone through and the main
     * screen opens. The caller finishes itself.
     */
    @JvmStatic
    fun exitGuide(activity: ComponentActivity) {
        activity.lifecycleScope.launch(Dispatchers.IO) { GuideState.markFinished() }
        activity.startActivity(Intent(activity, MainActivity::class.java))
    }
}
