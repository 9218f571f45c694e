package ttsguide

import app.base.BaseActivity

/**
 * Base of the TTS install guide screens: the app's activity base (locale, layout, init hooks) with
 * the layout named by getLayoutResId and the window and views set up in setupWindow, once the
 * layout is set.
 */
abstract class BaseTtsActivity : BaseActivity() {

    abstract fun getLayoutResId(): Int

    final override fun getLayoutId(): Int = getLayoutResId()

    /** Sets up the window flags and the guide's views. */
    open fun setupWindow() {}

    override fun initViews() {
        setupWindow()
    }
}
