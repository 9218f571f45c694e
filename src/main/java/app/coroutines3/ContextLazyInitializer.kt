package app.coroutines3

import android.content.Context
import screen.ScreenUtil

/**
 * Initializer for lazy values that need a context; [kind] selects the value.
 * kind 1: the screen width in pixels, the widest a popup may grow (AnchoredPopup.popupSizeLazy).
 */
class ContextLazyInitializer(private val context: Context, private val kind: Int) : () -> Int {
    override fun invoke(): Int {
        return when (kind) {
            1 -> ScreenUtil.screenWidth(context)
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
