package prefs

import app.settings.defaults.BooleanStoreItem
import store.StoreOwner

/**
 * A named preferences store whose properties are delegated to store items. mode is kept for the
 * callers that pass it; it does not change how values are stored.
 */
abstract class SettingsBase(@JvmField val mode: Int = 0) : StoreOwner() {

    companion object {
        /** A Boolean item of owner stored under key, with defaultValue until one is written. */
        @JvmStatic
        fun booleanItem(owner: StoreOwner, key: String, defaultValue: Boolean): BooleanStoreItem =
            BooleanStoreItem(key, defaultValue)
    }
}
