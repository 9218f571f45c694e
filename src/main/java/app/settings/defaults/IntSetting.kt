/*
 * An Int DataStoreProperty that builds an int key from the given name, defaults to 0 and reports
 * isSynchronous as false.
 */
package app.settings.defaults

import app.prefkeys.intKey
import app.prefs.DataStoreProperty

class IntSetting(
    override val key: String
) : DataStoreProperty<Int>() {

    override val keyFactory get() = intKey(key)

    override val defaultValue: Int get() = 0

    override val isSynchronous: Boolean get() = false
}
