package helper

import android.view.animation.Animation

/** An animation that changes nothing; it only lasts its duration. */
class EmptyAnimation : Animation()
