package app.settings.defaults

import app.prefkeys.intKey
import app.prefs.DataStoreProperty

/**
 * Stores an Int under the given key, with zero as its default.
 */
class IntSetting(
    private val key: String
) : DataStoreProperty<Int>() {

    override fun getKey(): String = key

    override fun getKeyFactory() = intKey(key)

    /**
     * Zero is fixed here, so callers cannot pick another default.
     */
    override fun getDefaultValue(): Int = 0

    override fun isSynchronous(): Boolean = false
}
