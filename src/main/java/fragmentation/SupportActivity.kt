package fragmentation

import animator.AnimatorInfo

/** The host activity of SupportFragments: it hands out its delegate and the default animations. */
interface SupportActivity {
    val supportDelegate: SupportActivityDelegate

    /** The default fragment transition animations; a fresh copy on each call. */
    fun getAnimatorInfo(): AnimatorInfo
}
