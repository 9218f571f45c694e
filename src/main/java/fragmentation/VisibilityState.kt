package fragmentation

import android.os.Handler
import androidx.fragment.app.Fragment

/** Whether a SupportFragment is the one the user sees, and when it last changed. */
class VisibilityState(
    @JvmField val supportFragment: SupportFragment,
    @JvmField val fragment: Fragment,
) {
    /** True while the fragment is shown to the user. */
    @JvmField
    var isVisible = false

    /** Set when a dispatch found the state already as asked. */
    @JvmField
    var pending = true

    /** Set when the fragment was left (paused) while not visible, so resume doesn't show it. */
    @JvmField
    var invisibleWhenLeave = false

    /** Lets the first onActivityCreated dispatch even for a pager-tagged fragment. */
    @JvmField
    var compatReplace = false

    /** While true, a dispatch to visible is posted to the main looper instead of run inline. */
    @JvmField
    var locked = false

    @JvmField
    var handler: Handler? = null

    private var firstVisible = true

    /**
     * Records the new visibility and tells the fragment and its shown child fragments. The first
     * time it becomes visible the fragment's onLazyInitView runs.
     */
    fun dispatchVisibility(visible: Boolean) {
        if (visible) {
            // A child of a parent that is not visible stays hidden.
            val parent = fragment.parentFragment
            if (parent is SupportFragment && !parent.isSupportVisible) return
        }
        if (isVisible == visible) {
            pending = true
            return
        }
        isVisible = visible
        if (visible) {
            if (!fragment.isAdded) return
            if (firstVisible) {
                firstVisible = false
                supportFragment.onLazyInitView()
            }
        }
        if (!fragment.isAdded) return
        for (child in fragment.childFragmentManager.fragments) {
            if (child is SupportFragment && !child.isHidden && child.userVisibleHint) {
                child.supportDelegate.visibilityState().dispatchVisibility(visible)
            }
        }
    }
}
