package app.tts

import android.annotation.SuppressLint
import speedometer.gpsspeedometer.gps.odometer.speed.BaseApplication

@SuppressLint("StaticFieldLeak")
object AppContextHolder {
    lateinit var ttsContext: BaseApplication

    /** The name BaseApplication.onCreate sets ttsContext by. */
    var application: BaseApplication
        get() = ttsContext
        set(value) {
            ttsContext = value
        }

    /** The application context (the settings screen reads the protect state with it). */
    fun get(): BaseApplication = ttsContext
}
