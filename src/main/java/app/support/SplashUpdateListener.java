package app.support;

import app.coroutines2.CoroutineBridge;

import com.google.android.play.core.appupdate.AppUpdateInfo;

import speedometer.gpsspeedometer.gps.odometer.speed.activity.SplashActivity;

public final class SplashUpdateListener implements UpgradeHelper.UpdateInfoListener {
    public final SplashActivity activity;
    public final SplashActivity splashActivity;

    public SplashUpdateListener(SplashActivity splashActivity, SplashActivity splashActivity2) {
        this.activity = splashActivity;
        this.splashActivity = splashActivity2;
    }

    /**
     * An update that Play reports available and allowed is started from the splash: Play's flow
     * when the update manager is there, otherwise the store page. A null info (no update, or no
     * Play update library) does nothing.
     */
    @Override
    public final void onUpdateInfo(AppUpdateInfo a_2Var) {
        SplashActivity splashActivity2 = this.splashActivity;
        if (a_2Var != null && CoroutineBridge.isAllowedState(a_2Var)) {
            new UpgradeHelper().launch(splashActivity2, null);
        }
    }
}
