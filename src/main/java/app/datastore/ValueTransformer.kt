package app.datastore

/**
 * Turns the value stored under a preference key (null when none is stored) into the value a
 * DataStoreFlow hands out. T is the stored type, R the handed-out type.
 */
fun interface ValueTransformer<T, R> {
    operator fun invoke(value: Any?): R
}
