package base

import android.os.Bundle

/**
 * The screens' base (app.coroutines3.BaseActivity: locale, layout, init hooks, system bars,
 * keep-screen-on) with the data step split in two: initState restores what a recreated screen
 * kept, then initData loads the screen's data.
 */
abstract class BaseActivity : app.coroutines3.BaseActivity() {

    /** Restores state kept across recreation; null on a fresh start. */
    open fun initState(savedInstanceState: Bundle?) {}

    /** Loads the screen's data, after initState. */
    open fun initData() {}

    /** This screen, typed as this base. */
    override fun getActivity(): BaseActivity = this

    override fun initData(savedInstanceState: Bundle?) {
        initState(savedInstanceState)
        initData()
    }
}
