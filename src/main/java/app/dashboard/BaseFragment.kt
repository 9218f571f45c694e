package app.dashboard

import android.view.View
import app.base.BaseSupportFragment

abstract class BaseFragment : BaseSupportFragment() {
    /**
     * Null when the fragment has no view or no view matches the id.
     */
    fun <T : View> findView(resId: Int): T? {
        return view?.findViewById(resId)
    }

    /** The page's content: the root view inflated from getLayoutId. Throws before onCreateView. */
    fun getContentView(): View = getRootView()

    /** Called on every page when something the pages share changes (the home banner). */
    open fun onFragmentAction() {}
}
