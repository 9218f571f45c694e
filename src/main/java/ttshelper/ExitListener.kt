package ttshelper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.speech.tts.TTSNotFoundActivity

/** End of the guide's slide-out: the activity finishes. */
class ExitListener(private val activity: TTSNotFoundActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.onExitAnimationEnd()
    }
}
