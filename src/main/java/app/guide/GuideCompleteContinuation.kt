/*
 * A private suspend helper that sets the new-user flag in UserStateStore to true.
 */
package app.guide

import app.datastore2.UserStateStore

private suspend fun completeGuide() {
    UserStateStore.setNewUser(true)
}
