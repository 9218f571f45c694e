/*
 * Routes fragment lifecycle callbacks into a SupportDelegate, which holds the shared state for
 * visibility tracking, transition animations and result delivery. onAttach binds the host activity
 * and its transaction delegate. onCreate then reads arguments or saved state and builds the
 * AnimationHolder. onActivityCreated, onCreateAnimation and onDestroy schedule or cancel the
 * delegate's postTask, and some of these paths flag the activity's delegate as transitioning.
 * Resume, pause, hide and user-visible-hint changes all go through the delegate's visibilityState,
 * dispatched at once or posted to a main-looper handler; onAttach must run before onCreate, which
 * throws if no support activity is set.
 */
package app.base

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.FragmentActivity
import animator.AnimatorInfo
import common.VisibilityRunnable
import fragmentation.AnimationEndListener
import fragmentation.SupportActivity
import fragmentation.SupportDelegate
import fragmentation.SupportDelegate.NotifyRunnable
import fragmentation.SupportFragment
import helper.AnimationHolder
import helper.EmptyAnimation
import helper.ResultRecord

/**
 * Subclasses get visibility, animation and result handling from these overrides; onSupportEvent
 * does nothing and getRequiredPermissions returns an empty array unless a subclass overrides them.
 */
abstract class BaseSupportFragment : LifecycleFragment(), SupportFragment {
    /**
     * Integer.MIN_VALUE marks a custom animation as unset, which differs from 0, the value
     * onActivityCreated maps to the placeholder animation. rootStatus 0 is a default that onCreate
     * may overwrite from arguments. postTask is built around this delegate and is the runnable
     * that is posted, delayed and later removed.
     */
    @JvmField
    val mSupportDelegate = SupportDelegate().apply {
        rootStatus = 0
        enterAnimRes = Integer.MIN_VALUE
        exitAnimRes = Integer.MIN_VALUE
        popExitAnimRes = Integer.MIN_VALUE
        firstCreateView = true
        postTask = NotifyRunnable(this)
        supportFragment = this@BaseSupportFragment
        fragment = this@BaseSupportFragment
    }

    override val supportDelegate: SupportDelegate get() = mSupportDelegate

    /**
     * Runs three steps in order: the first visibility dispatch, root view setup, then scheduling
     * of postTask.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val visibilityState = mSupportDelegate.visibilityState()
        val visibleFragment = visibilityState.fragment
        val visibleTag = visibleFragment.tag
        // Fragments whose tag starts with android:switcher: skip this initial dispatch unless
        // compatReplace is set; compatReplace is reset here, so it takes effect only once.
        if (visibilityState.compatReplace || visibleTag == null || !visibleTag.startsWith("android:switcher:")) {
            if (visibilityState.compatReplace) {
                visibilityState.compatReplace = false
            }
            if (!visibilityState.invisibleWhenLeave && !visibleFragment.isHidden && visibleFragment.userVisibleHint) {
                val parentFragment = visibleFragment.parentFragment
                // && binds tighter than ||, so this passes when the parent is shown and
                // user-visible, or when there is no parent at all.
                if (parentFragment != null && !parentFragment.isHidden && parentFragment.userVisibleHint || visibleFragment.parentFragment == null) {
                    visibilityState.pending = false
                    // While locked, the dispatch is deferred by posting to a main-looper handler
                    // that is created lazily and kept on the state.
                    if (visibilityState.locked) {
                        if (visibilityState.handler == null) {
                            visibilityState.handler = Handler(Looper.getMainLooper())
                        }
                        visibilityState.handler!!.post(VisibilityRunnable(visibilityState, 3))
                    } else {
                        visibilityState.dispatchVisibility(true)
                    }
                }
            }
        }
        val fragment = mSupportDelegate.fragment
        val view = fragment.view
        if (view != null) {
            // The root's own clickable flag is saved in rootViewClickable before the root is
            // forced clickable, so it consumes touches instead of passing them to views
            // underneath.
            mSupportDelegate.rootViewClickable = view.isClickable
            view.isClickable = true
            val viewTag = fragment.tag
            // Only non-pager fragments with rootStatus 0 and no background get the theme's
            // windowBackground, and the typed array is recycled right after the id is read. If the
            // attribute is missing the id is 0, and setBackgroundResource(0) leaves the view with
            // no background.
            if ((viewTag == null || !viewTag.startsWith("android:switcher:")) && mSupportDelegate.rootStatus == 0 && view.background == null) {
                mSupportDelegate.supportActivity!!.supportDelegate
                val array = mSupportDelegate.activity!!.theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowBackground))
                val resourceId = array.getResourceId(0, 0)
                array.recycle()
                view.setBackgroundResource(resourceId)
            }
        }
        // On a fresh creation with rootStatus other than 1, postTask is delayed by the enter
        // animation's duration, or not scheduled here at all when enterAnimRes is still
        // Integer.MIN_VALUE. After a restore, for rootStatus 1, for pager fragments, or for a
        // replace after the first view, it is posted at once.
        if (savedInstanceState == null && mSupportDelegate.rootStatus != 1) {
            val fragmentTag = fragment.tag
            if ((fragmentTag == null || !fragmentTag.startsWith("android:switcher:")) && (!mSupportDelegate.replace || mSupportDelegate.firstCreateView)) {
                val enterAnimRes = mSupportDelegate.enterAnimRes
                if (enterAnimRes != Integer.MIN_VALUE) {
                    val enterAnimation: Animation?
                    if (enterAnimRes == 0) {
                        val animationHolder = mSupportDelegate.animationHolder!!
                        // The placeholder animation is loaded on first use.
                        if (animationHolder.noneAnim == null) {
                            animationHolder.noneAnim = AnimationUtils.loadAnimation(animationHolder.context, 2130772020)
                        }
                        enterAnimation = animationHolder.noneAnim
                    } else {
                        enterAnimation = AnimationUtils.loadAnimation(mSupportDelegate.activity, enterAnimRes)
                    }
                    // Example: a 300 ms enter animation delays postTask by 300 ms, and the
                    // activity's delegate is flagged as transitioning.
                    mSupportDelegate.handler().postDelayed(mSupportDelegate.postTask, enterAnimation!!.duration)
                    mSupportDelegate.supportActivity!!.supportDelegate.isTransitioning = true
                }
            } else {
                mSupportDelegate.handler().post(mSupportDelegate.postTask)
                mSupportDelegate.supportActivity!!.supportDelegate.isTransitioning = true
            }
        } else {
            mSupportDelegate.handler().post(mSupportDelegate.postTask)
            mSupportDelegate.supportActivity!!.supportDelegate.isTransitioning = true
        }
        // Cleared after the first pass, so a later view recreation with replace set takes the
        // immediate-post branch above.
        if (mSupportDelegate.firstCreateView) {
            mSupportDelegate.firstCreateView = false
        }
    }

    /**
     * Must follow onAttach. Restores the visibility flags and container id, reads the launch
     * arguments, then builds the AnimationHolder from the AnimatorInfo.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val visibilityState = mSupportDelegate.visibilityState()
        if (savedInstanceState != null) {
            visibilityState.invisibleWhenLeave = savedInstanceState.getBoolean("fragmentation_invisible_when_leave")
            visibilityState.compatReplace = savedInstanceState.getBoolean("fragmentation_compat_replace")
        }
        val bundle = mSupportDelegate.fragment.arguments
        if (bundle != null) {
            // Missing keys fall back to rootStatus 0, false flags, containerId 0 and
            // Integer.MIN_VALUE for the unset custom animations.
            mSupportDelegate.rootStatus = bundle.getInt("fragmentation_arg_root_status", 0)
            mSupportDelegate.sharedElement = bundle.getBoolean("fragmentation_arg_is_shared_element", false)
            mSupportDelegate.containerId = bundle.getInt("fragmentation_arg_container")
            mSupportDelegate.replace = bundle.getBoolean("fragmentation_arg_replace", false)
            mSupportDelegate.enterAnimRes = bundle.getInt("fragmentation_arg_custom_enter_anim", Integer.MIN_VALUE)
            mSupportDelegate.exitAnimRes = bundle.getInt("fragmentation_arg_custom_exit_anim", Integer.MIN_VALUE)
            mSupportDelegate.popExitAnimRes = bundle.getInt("fragmentation_arg_custom_pop_exit_anim", Integer.MIN_VALUE)
        }
        if (savedInstanceState == null) {
            if (mSupportDelegate.supportActivity == null) {
                throw RuntimeException("Fragment has not been attached to Activity!")
            }
            if (mSupportDelegate.animatorInfo == null) {
                // On first creation the AnimatorInfo comes from the support activity; after a
                // restore it is read back from the saved bundle instead.
                mSupportDelegate.animatorInfo = mSupportDelegate.supportFragment!!.supportDelegate.supportActivity!!.getAnimatorInfo()
            }
        } else {
            // The class loader is set before getParcelable so that the AnimatorInfo class can be
            // resolved while unparcelling.
            savedInstanceState.classLoader = SupportDelegate::class.java.classLoader
            mSupportDelegate.animatorInfo = savedInstanceState.getParcelable<AnimatorInfo>("fragmentation_state_save_animator")
            savedInstanceState.getBoolean("fragmentation_state_save_status")
            mSupportDelegate.containerId = savedInstanceState.getInt("fragmentation_arg_container")
        }
        val applicationContext = mSupportDelegate.activity!!.applicationContext
        // Throws if no AnimatorInfo was supplied or saved.
        val animatorInfo = mSupportDelegate.animatorInfo!!
        val animationHolder = AnimationHolder()
        animationHolder.context = applicationContext
        animationHolder.animatorInfo = animatorInfo
        // A resource id of 0 falls back to the placeholder animation.
        val enter = animatorInfo.enter
        if (enter == 0) {
            animationHolder.enterAnim = AnimationUtils.loadAnimation(applicationContext, 2130772020)
        } else {
            animationHolder.enterAnim = AnimationUtils.loadAnimation(applicationContext, enter)
        }
        val exit = animationHolder.animatorInfo!!.exit
        if (exit == 0) {
            animationHolder.exitAnim = AnimationUtils.loadAnimation(applicationContext, 2130772020)
        } else {
            animationHolder.exitAnim = AnimationUtils.loadAnimation(applicationContext, exit)
        }
        val popEnter = animationHolder.animatorInfo!!.popEnter
        if (popEnter == 0) {
            animationHolder.popEnterAnim = AnimationUtils.loadAnimation(applicationContext, 2130772020)
        } else {
            animationHolder.popEnterAnim = AnimationUtils.loadAnimation(applicationContext, popEnter)
        }
        val popExit = animationHolder.animatorInfo!!.popExit
        if (popExit == 0) {
            animationHolder.popExitAnim = AnimationUtils.loadAnimation(applicationContext, 2130772020)
        } else {
            animationHolder.popExitAnim = AnimationUtils.loadAnimation(applicationContext, popExit)
        }
        // The holder must be set before createAnimation is asked for; if that returns an
        // animation, it gets an end listener bound to the delegate.
        mSupportDelegate.animationHolder = animationHolder
        val createAnimation = mSupportDelegate.createAnimation()
        if (createAnimation != null) {
            mSupportDelegate.createAnimation()!!.setAnimationListener(AnimationEndListener(mSupportDelegate, createAnimation))
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        val visibilityState = mSupportDelegate.visibilityState()
        val fragment = visibilityState.fragment
        // Returns early unless the fragment is resumed, or it is not yet added and the hint is
        // true. Only an actual change dispatches: invisible to visible is dispatched (deferred
        // while locked), and visible to invisible is dispatched at once.
        if (!fragment.isResumed && (fragment.isAdded || !isVisibleToUser)) {
            return
        }
        val isVisible = visibilityState.isVisible
        if (!isVisible && isVisibleToUser) {
            if (visibilityState.locked) {
                if (visibilityState.handler == null) {
                    visibilityState.handler = Handler(Looper.getMainLooper())
                }
                visibilityState.handler!!.post(VisibilityRunnable(visibilityState, 3))
            } else {
                visibilityState.dispatchVisibility(true)
            }
        } else if (isVisible && !isVisibleToUser) {
            visibilityState.dispatchVisibility(false)
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        mSupportDelegate.supportActivity!!.supportDelegate
        val result: Animation?
        when (transit) {
            // For transit 4097, an entering fragment with rootStatus 1 gets the placeholder and
            // schedules nothing. Other entering fragments get enterAnim and schedule postTask
            // after its duration, and a leaving fragment gets popExitAnim.
            4097 -> if (enter) {
                if (mSupportDelegate.rootStatus == 1) {
                    val animationHolder = mSupportDelegate.animationHolder!!
                    if (animationHolder.noneAnim == null) {
                        animationHolder.noneAnim = AnimationUtils.loadAnimation(animationHolder.context, 2130772020)
                    }
                    result = animationHolder.noneAnim
                } else {
                    result = mSupportDelegate.animationHolder!!.enterAnim
                    val duration = result!!.duration
                    mSupportDelegate.handler().postDelayed(mSupportDelegate.postTask, duration)
                    mSupportDelegate.supportActivity!!.supportDelegate.isTransitioning = true
                }
            } else {
                result = mSupportDelegate.animationHolder!!.popExitAnim
            }
            // For transit 8194, the entering fragment gets popEnterAnim and the leaving fragment
            // gets exitAnim.
            8194 -> {
                val animation = mSupportDelegate.animationHolder!!
                result = if (enter) animation.popEnterAnim else animation.exitAnim
            }
            else -> {
                // Any other transit yields null. A shared-element entry still posts postTask at
                // once, and the leaving cases below may substitute an EmptyAnimation.
                if (mSupportDelegate.sharedElement && enter) {
                    mSupportDelegate.handler().post(mSupportDelegate.postTask)
                    mSupportDelegate.supportActivity!!.supportDelegate.isTransitioning = true
                }
                result = null
                if (!enter) {
                    val animationHolder = mSupportDelegate.animationHolder!!
                    val fragment = mSupportDelegate.fragment
                    val tag = fragment.tag
                    // Child fragments of a pager or of a removed parent get an empty exit animation.
                    if (tag != null &&
                        tag.startsWith("android:switcher:") &&
                        fragment.userVisibleHint ||
                        fragment.parentFragment != null &&
                        fragment.parentFragment!!.isRemoving && !fragment.isHidden
                    ) {
                        // The EmptyAnimation takes exitAnim's duration, so the removal lasts as
                        // long as a normal exit would.
                        val emptyAnimation = EmptyAnimation()
                        val animation2 = animationHolder.exitAnim
                        emptyAnimation.duration = animation2!!.duration
                        return emptyAnimation
                    }
                }
            }
        }
        return result
    }

    override fun onLazyInitView() {
        mSupportDelegate.onLazyInitView()
    }

    /**
     * If the arguments hold a ResultRecord, the fragment stored in those same arguments under
     * fragmentation_state_save_result gets its data through onFragmentResult. An
     * IllegalStateException from the lookup or delivery is caught, so super.onDestroyView still
     * runs.
     */
    override fun onDestroyView() {
        val fragment = mSupportDelegate.fragment
        try {
            val bundle = fragment.arguments
            if (bundle != null) {
                val resultRecord = bundle.getParcelable<ResultRecord>("fragment_arg_result_record")
                if (resultRecord != null) {
                    val result = fragment.fragmentManager!!.getFragment(
                        fragment.arguments!!,
                        "fragmentation_state_save_result"
                    ) as SupportFragment?
                    result!!.onFragmentResult(resultRecord.data)
                }
            }
        } catch (e: IllegalStateException) {}

        super.onDestroyView()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The host must implement SupportActivity, and it must also cast to SensorActivity
        // below, or a ClassCastException follows.
        if (activity !is SupportActivity) {
            throw RuntimeException(activity.javaClass.simpleName + " must impl ISupportActivity!")
        }
        mSupportDelegate.supportActivity = activity
        mSupportDelegate.activity = activity as FragmentActivity
        // The fragment shares its transaction delegate with the host activity's delegate.
        mSupportDelegate.transactionDelegate = activity.supportDelegate.transactionDelegate
        mSupportDelegate.activity as SensorActivity
    }

    /**
     * Locking visibility makes later hide events return without dispatching, and any pending
     * postTask is removed so it cannot run after destruction.
     */
    override fun onDestroy() {
        mSupportDelegate.supportActivity!!.supportDelegate.isTransitioning = true
        mSupportDelegate.visibilityState().locked = true
        mSupportDelegate.handler().removeCallbacks(mSupportDelegate.postTask)
        super.onDestroy()
    }

    override fun getRequiredPermissions(): Array<String> {
        return arrayOf()
    }

    /**
     * Showing a fragment that is not resumed only clears invisibleWhenLeave. Hiding dispatches
     * invisibility unless locked. Showing a resumed fragment always goes through the handler, even
     * when not locked.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        val visibilityState = mSupportDelegate.visibilityState()
        if (!hidden && !visibilityState.fragment.isResumed) {
            visibilityState.invisibleWhenLeave = false
            return
        }
        if (hidden) {
            if (visibilityState.locked) return
            visibilityState.dispatchVisibility(false)
        } else {
            if (visibilityState.handler == null) {
                visibilityState.handler = Handler(Looper.getMainLooper())
            }
            visibilityState.handler!!.post(VisibilityRunnable(visibilityState, 3))
        }
    }

    override fun onSupportEvent(vararg args: Any?) {}

    override fun onFragmentResult(data: Bundle) {
        mSupportDelegate.onFragmentResult(data)
    }

    /**
     * A visible fragment that is shown and user-visible is dispatched invisible with
     * invisibleWhenLeave cleared. In every other case invisibleWhenLeave is set, which blocks the
     * visible dispatch in onResume and onActivityCreated.
     */
    override fun onPause() {
        super.onPause()
        val visibilityState = mSupportDelegate.visibilityState()
        if (visibilityState.isVisible) {
            val fragment = visibilityState.fragment
            if (!fragment.isHidden && fragment.userVisibleHint) {
                visibilityState.pending = false
                visibilityState.invisibleWhenLeave = false
                visibilityState.dispatchVisibility(false)
                return
            }
        }
        visibilityState.invisibleWhenLeave = true
    }

    override fun onResume() {
        super.onResume()
        val visibilityState = mSupportDelegate.visibilityState()
        // Dispatches only when unlocked, currently invisible, not marked invisibleWhenLeave at
        // pause, shown and user-visible.
        if (!visibilityState.locked && !visibilityState.isVisible && !visibilityState.invisibleWhenLeave && !visibilityState.fragment.isHidden && visibilityState.fragment.userVisibleHint) {
            visibilityState.pending = false
            visibilityState.dispatchVisibility(true)
        }
    }

    /**
     * Writes the keys that onCreate reads back when the fragment is restored.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val visibilityState = mSupportDelegate.visibilityState()
        outState.putBoolean("fragmentation_invisible_when_leave", visibilityState.invisibleWhenLeave)
        outState.putBoolean("fragmentation_compat_replace", visibilityState.compatReplace)
        outState.putParcelable("fragmentation_state_save_animator", mSupportDelegate.animatorInfo)
        outState.putBoolean("fragmentation_state_save_status", mSupportDelegate.fragment.isHidden)
        outState.putInt("fragmentation_arg_container", mSupportDelegate.containerId)
    }

    /**
     * Reports the last visibility dispatched through visibilityState.
     */
    override val isSupportVisible: Boolean
        get() = mSupportDelegate.visibilityState().isVisible
}
