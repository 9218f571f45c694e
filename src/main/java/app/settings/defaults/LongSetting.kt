/*
 * A Long DataStoreProperty that builds a long key from the given name, defaults to 0L and reports
 * isSynchronous as false.
 */
package app.settings.defaults

import app.prefkeys.longKey
import app.prefs.DataStoreProperty

class LongSetting(
    override val key: String
) : DataStoreProperty<Long>() {

    override val keyFactory get() = longKey(key)

    override val defaultValue: Long get() = 0L

    override val isSynchronous: Boolean get() = false
}
