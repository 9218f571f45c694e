/*
 * A String DataStoreProperty that builds a string key from the given name, takes its default from
 * the caller and reports isSynchronous as false.
 */
package app.settings.defaults

import app.prefkeys.stringKey
import app.prefs.DataStoreProperty

class StringSetting(
    override val key: String,
    override val defaultValue: String,
) : DataStoreProperty<String>() {

    override val keyFactory get() = stringKey(key)

    override val isSynchronous: Boolean get() = false
}
