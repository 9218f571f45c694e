package app.analytics2;

import app.debug.DebugLog;
import app.iap2.IapManager;
import host.SplashHost;
import io.flutter.plugin.common.BasicMessageChannel;
import kotlinx.coroutines.Job;

import java.util.Collections;
import java.util.List;

import speedometer.gpsspeedometer.gps.odometer.speed.activity.SplashActivity;

// The library-internal branches of this merged callback (transport registrar, scheduler, scene
// transition, result no-op) are cut: they serve only those libraries' internals.
public final class SplashStartupHandler implements BasicMessageChannel.MessageHandler<Object> {

    @Override
    public final void onMessage(Object object, final BasicMessageChannel.Reply<Object> callback) {
        DebugLog.log("", "");
        List results;
        try {
            SplashActivity activity = SplashHost.getTarget() instanceof SplashActivity ? (SplashActivity) SplashHost.getTarget() : null;
            if (activity != null) {
                activity.resumeRequested = true;
                // Cancel any pending wait before starting a new one.
                Job job = activity.resumeJob;
                if (job != null) {
                    job.cancel(null);
                }
                activity.resumeJob = activity.launchResumeWaiter();
            }
            results = Collections.singletonList(null);
        } catch (Throwable e) {
            results = IapManager.describeError(e);
        }
        if (callback != null) callback.reply(results);
    }
}
