package common

import fragmentation.VisibilityState

/** A visibility dispatch posted for later; kind 3 makes the fragment visible. */
class VisibilityRunnable(
    private val state: VisibilityState,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            3 -> state.dispatchVisibility(true)
        }
    }
}
