package app.analytics2;

import app.channel.ResultCallback;
import app.channel.ResultTask;
import app.components.ComponentContainer;
import app.components.ComponentFactory;
import app.coroutines.Job;
import app.coroutines2.CoroutineBridge;
import app.coroutines3.SplashResumeAdWaiter;
import app.debug.DebugLog;
import app.iap2.IapManager;
import app.lang.Unit;
import app.transition.SceneTransition;
import app.transport.ScheduleCallback;
import app.utils.CompatUtils;
import com.google.firebase.datatransport.TransportRegistrar;

import java.util.List;

import speedometer.gpsspeedometer.gps.odometer.speed.activity.SplashActivity;

public final class SplashStartupHandler implements ResultTask.MessageHandler, ResultTask.ResultHandler, ScheduleCallback, SceneTransition.ListenerNotifier, ComponentFactory {
    @Override
    public final void onSchedule(Exception exception) {
    }

    @Override
    public final void notifyListener(SceneTransition.Listener handler, SceneTransition request) {
        handler.onStart(request);
    }

    @Override
    public final void onMessage(Object object, final ResultCallback callback) {
        DebugLog.log("", "");
        List results;
        try {
            SplashActivity activity = SplashChannel.Companion.activity;
            if (activity != null) {
                activity.resumeRequested = true;
                // Cancel any pending wait before starting a new one.
                Job job = activity.resumeJob;
                if (job != null) {
                    job.cancel(null);
                }
                activity.resumeJob = CoroutineBridge.launch(CompatUtils.lifecycleScope(activity), null, new SplashResumeAdWaiter(activity, null), 3);
            }
            results = CompatUtils.singletonListOf(null);
        } catch (Throwable e) {
            results = IapManager.describeError(e);
        }
        callback.reply(results);
    }

    @Override
    public final void onResult(Object object) {
        DebugLog.log("", "");
        Unit unit = Unit.INSTANCE;
    }

    @Override
    public final Object create(ComponentContainer container) {
        return TransportRegistrar.a(container);
    }
}
