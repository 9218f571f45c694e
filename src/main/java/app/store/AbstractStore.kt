package app.store

/** The owner of a named preferences store, under the name some callers use. */
typealias AbstractStore = store.StoreOwner
