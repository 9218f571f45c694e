package fragmentation

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import animator.AnimatorInfo
import helper.AnimationHolder

/**
 * The fragment side of the transitions: the fragment's arguments (root status, container, custom
 * animations), its loaded animations, its host and its visibility state.
 */
class SupportDelegate {
    /** 0: an ordinary fragment; 1: a root fragment shown without an enter animation. */
    @JvmField
    var rootStatus = 0

    /** Custom animation ids from the arguments; Integer.MIN_VALUE when none is set. */
    @JvmField
    var enterAnimRes = Integer.MIN_VALUE

    @JvmField
    var exitAnimRes = Integer.MIN_VALUE

    @JvmField
    var popExitAnimRes = Integer.MIN_VALUE

    /** True until the fragment's first view has been set up. */
    @JvmField
    var firstCreateView = true

    /** Set when the fragment replaced another instead of being added on top. */
    @JvmField
    var replace = false

    /** Set when the fragment enters through a shared-element transition. */
    @JvmField
    var sharedElement = false

    @JvmField
    var containerId = 0

    /** The root view's clickability before the fragment made it clickable. */
    @JvmField
    var rootViewClickable = false

    /** Runs when the enter transition has ended. */
    @JvmField
    var postTask: Runnable = NotifyRunnable(this)

    @JvmField
    var supportFragment: SupportFragment? = null

    lateinit var fragment: Fragment

    @JvmField
    var supportActivity: SupportActivity? = null

    @JvmField
    var activity: FragmentActivity? = null

    @JvmField
    var transactionDelegate: Any? = null

    @JvmField
    var animatorInfo: AnimatorInfo? = null

    @JvmField
    var animationHolder: AnimationHolder? = null

    private var handler: Handler? = null

    private var visibilityState: VisibilityState? = null

    /** The main-thread handler, made on first need. */
    fun handler(): Handler {
        return handler ?: Handler(Looper.getMainLooper()).also { handler = it }
    }

    /** The fragment's visibility state, made on first need. */
    fun visibilityState(): VisibilityState {
        return visibilityState ?: VisibilityState(supportFragment!!, fragment).also { visibilityState = it }
    }

    /**
     * The animation the fragment enters with: the custom enter animation when one is set,
     * otherwise the loaded enter animation; null when there is none.
     */
    fun createAnimation(): Animation? {
        if (enterAnimRes == Integer.MIN_VALUE) {
            return animationHolder?.enterAnim
        }
        return try {
            AnimationUtils.loadAnimation(activity, enterAnimRes)
        } catch (e: Exception) {
            null
        }
    }

    /** Called once, the first time the fragment becomes visible. */
    fun onLazyInitView() {}

    /** A result handed back to the fragment. */
    fun onFragmentResult(data: Bundle) {}

    /**
     * Runs when the enter transition has ended: the root view gets back the clickability it had
     * before the fragment made it clickable.
     */
    class NotifyRunnable(private val delegate: SupportDelegate) : Runnable {
        override fun run() {
            val view = delegate.fragment.view ?: return
            if (!delegate.rootViewClickable) {
                view.isClickable = false
            }
        }
    }
}
