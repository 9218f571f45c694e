package app.coroutines3

/**
 * Callbacks for stepping through a guide: back, forward, skip, finish, and shown.
 */
interface GuideCallbacks {
    fun onPrevious()
    fun onNext()
    fun onSkip()
    fun onFinish()
    fun onShow()

    companion object {
        /** The screen that currently takes the guide callbacks (the onboarding language screen), or null. */
        @JvmStatic
        var instance: GuideCallbacks? = null
    }
}
