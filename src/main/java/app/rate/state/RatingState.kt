package app.rate.state

import android.os.Handler
import android.os.Looper
import androidx.appcompat.widget.StarCheckView

/**
 * Star state of the rating sheet. Until the user picks a star, the sheet plays a hint: the stars
 * light up one after another and go out again (LoadRunnable kind 3 starts it 1.2 s after the
 * sheet shows). A picked star (onRatingSelected) ends the hint for good.
 */
class RatingState {

    /** The five star views in the order the hint runs. */
    @JvmField
    var starViews: List<StarCheckView?>? = null

    /** The picked rating, 0..4 (stars minus one), or -1 while none is picked. */
    @JvmField
    var selectedIndex: Int = -1

    /** True while the hint is running. */
    @JvmField
    var animating: Boolean = false

    private val handler = Handler(Looper.getMainLooper())

    fun onRatingSelected(index: Int) {
        selectedIndex = index
        animating = false
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Sets stars from..to (inclusive) to checked one after another, 120 ms apart; after a checked
     * run the stars are cleared again. Nothing happens once a star has been picked.
     */
    fun checkRange(from: Int, to: Int, checked: Boolean) {
        val stars = starViews ?: return
        if (selectedIndex >= 0 || from > to) return
        animating = true
        for (i in from..to) {
            handler.postDelayed({
                if (selectedIndex < 0) stars.getOrNull(i)?.setCheck(checked)
            }, STEP_MS * (i - from + 1))
        }
        handler.postDelayed({
            if (selectedIndex < 0) {
                if (checked) {
                    for (star in stars) star?.setCheck(false)
                }
                animating = false
            }
        }, STEP_MS * (to - from + 1) + HOLD_MS)
    }

    companion object {
        private const val STEP_MS = 120L
        private const val HOLD_MS = 400L
    }
}
