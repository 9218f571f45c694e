package iapbase

import android.os.Bundle
import base.BaseActivity

/**
 * Base of the purchase screens: a screen base whose views are set up in one step,
 * initView(savedInstanceState), with the entry point the screen was opened from kept in source
 * for the purchase events.
 */
abstract class BaseIapActivity : BaseActivity() {

    /** Where the purchase screen was opened from ("main", "guide", "open" …); "" until set. */
    var source: String = ""

    /** Sets up the purchase screen's views; runs once the layout is set, before its data. */
    open fun initView(savedInstanceState: Bundle?) {}

    override fun initData(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        super.initData(savedInstanceState)
    }
}
