/*
 * Shared base for the TTS guide step fragments. getTtsActivity gives click listeners the host as a
 * TTSNotFoundActivity, or null when the fragment is detached or hosted by another activity, so
 * their ?. calls then do nothing.
 */
package app.galvidex

import android.speech.tts.TTSNotFoundActivity
import android.view.View

abstract class BaseTtsFragment : InflatingFragment() {
    private val viewCache2 = LinkedHashMap<Int, View>()

    fun getTtsActivity(): TTSNotFoundActivity? {
        var activity: TTSNotFoundActivity? = null
        if (isAdded && getActivity() != null && getActivity() is TTSNotFoundActivity) {
            activity = getActivity() as TTSNotFoundActivity
        }
        return activity
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache2.clear()
    }
}
