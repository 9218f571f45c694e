/*
 * Reacts to the answer of a multi-permission location request and also serves as a Dart message
 * reply. Which of the two runs decides how the shared owner is cast: an instance given a
 * permission result must own a PermissionRequestHolder, and one used as a reply must own a kotlin
 * Function0. A permission missing from the result map counts as denied.
 */
package app.support;

import java.util.Map;

import androidx.activity.result.ActivityResultCallback;

import app.coroutines3.PermissionSettingsHolder;

import app.location3.MapUtils;
import app.location3.PermissionRequestHolder;

import app.ui2.ClickHandler;
import app.util.Analytics;

import app.ads.AdHelper;

import io.flutter.plugin.common.BasicMessageChannel;

import logging.AppLogger;

import speedometer.gpsspeedometer.gps.odometer.speed.activity.PermissionSettingsActivity;

/**
 * The permission page's location-permission result and a Dart reply that runs a callback.
 * (Cut: the update-info, component-proxy, path-provider, provider, transport-backend and debug
 * branches, which name types that this build does not have.)
 */
public final class CctRequestHandler implements ActivityResultCallback<Map<String, Boolean>>,
        BasicMessageChannel.Reply<Object> {
    public final Object owner;

    public CctRequestHandler(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityResult(Map<String, Boolean> map) {
        Boolean fineGranted = (Boolean) map.get("android.permission.ACCESS_FINE_LOCATION");
        boolean hasFineLocation;
        if (fineGranted != null) {
            hasFineLocation = fineGranted;
        } else {
            hasFineLocation = false;
        }
        Boolean coarseGranted = (Boolean) map.get("android.permission.ACCESS_COARSE_LOCATION");
        boolean hasCoarseLocation = coarseGranted != null ? coarseGranted.booleanValue() : false;
        AppLogger.INSTANCE.setTag("PermissionUtils");
        AppLogger.log(""
                + hasFineLocation + " hasCoarseLocationPermission " + hasCoarseLocation + "  " + System.currentTimeMillis());
        // With no pending dialog on the holder, only the log line above happens.
        PermissionSettingsHolder pendingRequest = ((PermissionRequestHolder) this.owner).permissionDialog;
        if (pendingRequest != null) {
            PermissionSettingsActivity activity = pendingRequest.getActivity();
            // Fine location alone decides success; a grant of coarse location only falls through
            // to the denial branches.
            if (hasFineLocation) {
                Analytics.logEvent("sidebar", "set_location_success");
                new ClickHandler(activity, 1).invoke(Boolean.TRUE);
            } else if (System.currentTimeMillis() - pendingRequest.getStartTime() < 500L) {
                activity.setSettingsOpened(true);
                MapUtils.openSettings(activity);
            } else {
                activity.getViewModel().getLocationPermission().setValue(false);
            }
        }
    }

    @Override
    public void reply(Object obj) {
        AdHelper.decode("", "");
        ((kotlin.jvm.functions.Function0<?>) this.owner).invoke();
    }
}
