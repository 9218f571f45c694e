package app.settings.defaults

import app.prefkeys.longKey
import app.prefs.DataStoreProperty

/**
 * Stores a Long under the given key, with zero as its default.
 */
class LongSetting(
    private val key: String
) : DataStoreProperty<Long>() {

    override fun getKey(): String = key

    override fun getKeyFactory() = longKey(key)

    /**
     * Zero is fixed here, so callers cannot pick another default.
     */
    override fun getDefaultValue(): Long = 0L

    override fun isSynchronous(): Boolean = false
}
