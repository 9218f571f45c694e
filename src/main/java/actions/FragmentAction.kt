package actions

import app.dashboard.MainBaseFragment

/**
 * Work run on each main page (MainActivity.forEachFragment); kind picks the work. Kind 1: the
 * home banner is about to take its place, so the page lays out again.
 */
class FragmentAction(private val kind: Int) : (MainBaseFragment) -> Unit {
    override fun invoke(fragment: MainBaseFragment) {
        when (kind) {
            1 -> fragment.onFragmentAction()
        }
    }
}
