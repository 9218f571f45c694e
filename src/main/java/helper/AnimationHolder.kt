package helper

import android.content.Context
import android.view.animation.Animation
import animator.AnimatorInfo

/** The loaded transition animations of one fragment, made from its AnimatorInfo. */
class AnimationHolder {
    @JvmField
    var context: Context? = null

    @JvmField
    var animatorInfo: AnimatorInfo? = null

    /** The placeholder animation (anim none_anim); loaded on first need. */
    @JvmField
    var noneAnim: Animation? = null

    @JvmField
    var enterAnim: Animation? = null

    @JvmField
    var exitAnim: Animation? = null

    @JvmField
    var popEnterAnim: Animation? = null

    @JvmField
    var popExitAnim: Animation? = null
}
