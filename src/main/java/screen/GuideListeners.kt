package screen

import guide.GuideView

/** Runs the app bar's instrument (HUD mirror) action once its guide bubble was tapped away. */
class InstrumentGuideListener(private val next: () -> Unit) : GuideView.ActionListener {
    override fun onGuideComplete() {
        next()
    }
}

/** Runs the app bar's indicator (rotate) action once its guide bubble was tapped away. */
class IndicatorGuideListener(private val next: () -> Any?) : GuideView.ActionListener {
    override fun onGuideComplete() {
        next()
    }
}

/** Runs the app bar's floating (history) action once its guide bubble was tapped away. */
class FloatingGuideListener(private val next: () -> Unit) : GuideView.ActionListener {
    override fun onGuideComplete() {
        next()
    }
}
