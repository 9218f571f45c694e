package app.guide

import android.view.View

/**
 * Base of the guide pages that bind their views from the inflated root (viewBinding over
 * requireRootView()); page 1's texts and Start wiring come from Guide1Activity.
 */
abstract class BaseBindingFragment : Guide1Activity() {

    /** The root view inflated from getLayoutId; throws before onCreateView has run. */
    fun requireRootView(): View = getRootView()
}
