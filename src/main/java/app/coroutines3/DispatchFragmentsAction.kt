/*
 * Function object that passes each given fragment to its own onFragmentAction handler.
 */
package app.coroutines3

import app.dashboard.BaseFragment

class DispatchFragmentsAction : (BaseFragment) -> Unit {
    override fun invoke(fragment: BaseFragment) {
        fragment.onFragmentAction()
    }
}
