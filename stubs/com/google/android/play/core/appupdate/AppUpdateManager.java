/*
 * Stand-in for Play's in-app update library (com.google.android.play:app-update, not served by Maven
 * Central): the app holds no update manager in this build. Only the type the app names.
 */
package com.google.android.play.core.appupdate;

public interface AppUpdateManager {
    /** Installs a downloaded flexible update. */
    void completeUpdate();
}
