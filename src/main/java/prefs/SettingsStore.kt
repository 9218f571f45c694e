package prefs

import store.StoreOwner

/**
 * A named preferences store whose properties are delegated to store items
 * (app.settings.defaults.*). T is the store object itself.
 */
abstract class SettingsStore<T> : StoreOwner()
