package iap

import iapbase.BaseIapActivity

/**
 * Purchase screen base whose subclasses name their layout by getLayoutResId and keep their entry
 * point as from (the same value as source).
 */
abstract class BaseActivity : BaseIapActivity() {

    abstract fun getLayoutResId(): Int

    final override fun getLayoutId(): Int = getLayoutResId()

    /** Where the screen was opened from; the same field as source. */
    var from: String
        get() = source
        set(value) {
            source = value
        }
}
