/*
 * Runs one of several unrelated actions, chosen by kind, on a single target cast to the type that
 * action expects. Each branch returns right after its action, and a kind with no branch does
 * nothing. A target of the wrong type for its kind fails the cast with ClassCastException.
 */
package app.core

import android.content.Context
import android.view.View
import app.base.BaseSupportFragment
import app.config.AppConfig
import app.rate.state.RatingState
import app.tts.TtsInitializer
import app.ui2.EdgeLightView
import androidx.appcompat.widget.StarCheckView
import androidx.profileinstaller.ProfileInstaller
import speedometer.gpsspeedometer.gps.odometer.speed.activity.SplashActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.guide.GuideFragment2New
import java.util.Locale

/**
 * As in the other dispatcher, kind selects the cast and the action.
 */
class LoadRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                (target as BaseSupportFragment).supportDelegate
                return
            }

            1 -> {
                // Writes the app's baseline profile on the calling thread, without diagnostics.
                ProfileInstaller.writeProfile(target as Context)
                return
            }

            2 -> {
                // The line animation has ended: the flash takes its place and plays.
                val parent = target as EdgeLightView
                val flashView = parent.binding.flashAnimationView
                flashView.visibility = View.VISIBLE
                val flowLineView = parent.binding.lineAnimationView
                flowLineView.visibility = View.GONE
                parent.binding.flashAnimationView.playAnimation()
                return
            }

            3 -> {
                val state = target as RatingState
                val list = state.starViews
                // Resets only when the star list exists and nothing is selected. Every non-null
                // star is unchecked, then checkRange is called over the full index range, for
                // example 0 to 4 for five stars.
                if (list != null && state.selectedIndex < 0) {
                    state.animating = false
                    for (starView: StarCheckView? in list) {
                        if (starView != null) {
                            starView.setCheck(false)
                        }
                    }
                    state.checkRange(0, list.size - 1, true)
                }
                return
            }

            6 -> {
                applyLocale()
                return
            }

            7 -> {
                (target as GuideFragment2New).adjustLayoutMargins()
                return
            }

            else -> {}
        }
    }

    private fun applyLocale() {
        val tts = TtsInitializer.Holder.instance
        // The target is cast to SplashActivity, but TTS is started with the activity's application
        // context.
        val applicationContext = (target as SplashActivity).applicationContext
        val locale: Locale = AppConfig.appLocale
        // Locking on the shared TTS instance keeps this startTts call from overlapping other code
        // that synchronizes on the same object.
        synchronized(tts) {
            tts.startTts(applicationContext, locale)
        }
    }

}
