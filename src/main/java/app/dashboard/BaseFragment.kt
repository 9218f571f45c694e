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
}
