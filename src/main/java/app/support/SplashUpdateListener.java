package app.support;

import speedometer.gpsspeedometer.gps.odometer.speed.activity.SplashActivity;

public final class SplashUpdateListener implements UpgradeHelper.UpdateInfoListener {
    public final SplashActivity activity;
    public final SplashActivity splashActivity;

    public SplashUpdateListener(SplashActivity splashActivity, SplashActivity splashActivity2) {
        this.activity = splashActivity;
        this.splashActivity = splashActivity2;
    }

    @Override
    public final void onUpdateInfo(J4.a_2 a_2Var) {
        SplashActivity splashActivity = this.activity;
        SplashActivity splashActivity2 = this.splashActivity;
        if (a_2Var != null && W4.b_2.f(a_2Var)) {
            W4.b_2.j(splashActivity, null, new UpdatePromptJob(splashActivity2, a_2Var.a, null), 3);
        }
    }
}
