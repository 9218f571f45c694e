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
}
