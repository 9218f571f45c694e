/*
 * Marks the user as no longer new in the user state store.
 */
package app.coroutines3

import app.datastore2.UserStateStore

class DebugRowClickStep4() {
    suspend fun run() {
        UserStateStore.setNewUser(false)
    }
}
