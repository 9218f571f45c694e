package app.settings.defaults

import app.prefkeys.stringKey
import app.prefs.DataStoreProperty

/**
 * Unlike the Int and Long settings, the default comes from the caller.
 */
class StringSetting(
    private val key: String,
    private val defaultValue: String,
) : DataStoreProperty<String>() {

    override fun getKey(): String = key

    override fun getKeyFactory() = stringKey(key)

    /**
     * Hands back the constructor value unchanged, so an empty default stays empty.
     */
    override fun getDefaultValue(): String = defaultValue

    override fun isSynchronous(): Boolean = false
}
