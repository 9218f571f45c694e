package app.ui2

import android.animation.ValueAnimator
import app.tts.LanguageManager

/**
 * The action depends on kind, and target must match each branch's cast. target is a var so the
 * no-argument form (kind 1) can be given a target later.
 */
class TaskRunnable(
    @JvmField var target: Any?,
    @JvmField val kind: Int
) : Runnable {
    constructor() : this(null, 1)

    override fun run() {
        when (kind) {
            // Plays the animator backwards. The bounce listener posts this to undo the press
            // scale.
            0 -> {
                (target as ValueAnimator).reverse()
            }
            3 -> {
                val languageManager = target as LanguageManager
                try {
                    // isShowing is checked first, but dismiss can still throw, for example when
                    // the window is gone. Any exception is only printed.
                    languageManager.progressDialog?.let {
                        if (it.isShowing) {
                            languageManager.progressDialog?.dismiss()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The other kinds were callbacks of the Play services and ads libraries (availability
            // notification, in-app ad preview) folded into this class; nothing here posts them.
            else -> {
            }
        }
    }
}
