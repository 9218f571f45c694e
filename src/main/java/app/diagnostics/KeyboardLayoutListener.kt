package app.diagnostics

import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * On every layout of the feedback screen, measures how much of the window the soft keyboard
 * covers (the window height less the visible frame's bottom). A cover of more than a seventh of
 * the window counts as a shown keyboard; the holder's listener hears only changes.
 */
class KeyboardLayoutListener(private val holder: FeedbackHandlerHolder) : ViewTreeObserver.OnGlobalLayoutListener {

    private val frame = Rect()

    override fun onGlobalLayout() {
        val decor = holder.activity.window?.decorView ?: return
        decor.getWindowVisibleDisplayFrame(frame)
        val windowHeight = decor.rootView.height
        if (windowHeight <= 0) return
        val covered = (windowHeight - frame.bottom).coerceAtLeast(0)
        val visible = covered > windowHeight / 7
        val height = if (visible) covered else 0
        if (height == holder.lastResult) return
        holder.lastResult = height
        holder.listener?.onKeyboardChanged(visible, height)
    }
}
