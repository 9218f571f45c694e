package app.guide

import android.view.View
import app.dashboard.BaseFragment

/**
 * Base of the guide pages that bind their views from the inflated root (viewBinding over
 * requireRootView()).
 */
abstract class BaseBindingFragment : BaseFragment() {

    /** The root view inflated from getLayoutId; throws before onCreateView has run. */
    fun requireRootView(): View = getRootView()
}
