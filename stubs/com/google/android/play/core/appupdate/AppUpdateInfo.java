/*
 * Stand-in for Play's in-app update library (com.google.android.play:app-update, not served by Maven
 * Central): no update information is ever produced in this build, so nothing makes one of these.
 * Only the members the app calls.
 */
package com.google.android.play.core.appupdate;

public final class AppUpdateInfo {
    private final int availableVersionCode;
    private final int updateAvailability;
    private final int installStatus;
    private final boolean immediateAllowed;
    private final boolean flexibleAllowed;

    public AppUpdateInfo(int availableVersionCode, int updateAvailability, int installStatus,
            boolean immediateAllowed, boolean flexibleAllowed) {
        this.availableVersionCode = availableVersionCode;
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
        this.immediateAllowed = immediateAllowed;
        this.flexibleAllowed = flexibleAllowed;
    }

    public int availableVersionCode() {
        return availableVersionCode;
    }

    /** 2 means an update is available. */
    public int updateAvailability() {
        return updateAvailability;
    }

    /** 11 means a flexible update has been downloaded. */
    public int installStatus() {
        return installStatus;
    }

    /** Update type 1 is immediate, 0 flexible. */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return appUpdateType == 1 ? immediateAllowed : appUpdateType == 0 && flexibleAllowed;
    }
}
