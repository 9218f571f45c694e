package app.guide

import androidx.appcompat.property.viewBinding
import app.actions.ActionRunnable
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.databinding.FragmentGuide1Binding

open class Guide1Fragment : BaseBindingFragment() {

    val binding by viewBinding(FragmentGuide1Binding::bind)

    final override fun getLayoutId(): Int {
        return R.layout.guide_1
    }

    /**
     * Final, so subclasses cannot drop the super call or the posted action.
     */
    final override fun onViewReady() {
        super.onViewReady()
        // Runs later on the root view's UI queue, not inside this call.
        requireRootView().post(ActionRunnable(this, 2))
    }

    /** Keeps the mask above the bottom area where the content reaches into it (ActionRunnable kind 2). */
    fun adjustLayout() {
        ActionRunnable(this, 2).run()
    }
}
