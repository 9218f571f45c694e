/*
 * One Runnable type serves two unrelated jobs, chosen by the final kind field. Kind 0, set by the
 * three-argument constructor, forwards an event name and an extras bundle to extraCallback on the
 * stub's callback. Any other kind, set by the no-argument constructor, logs a message and passes
 * job parameters to method b of a job service. The three Object fields hold different types for
 * each kind, and each branch casts them back.
 */
package app.customtabs;

import C.a_2;

import X3.U_2;
import X3.W1_2;
import X3.Z1_2;

import android.app.job.JobParameters;
import android.os.Bundle;

public final class CallbackRunnable implements Runnable {
    public Object eventName;
    public Object session;
    public Object extras;
    public final int kind;

    public CallbackRunnable(final CustomTabsCallbackStub session, final String eventName, final Bundle extras) {
        this.kind = 0;
        this.session = session;
        this.eventName = eventName;
        this.extras = extras;
    }

    public CallbackRunnable() {
        // This form leaves all three Object fields null. A caller must assign eventName, session
        // and extras before run, because the default branch casts and uses each of them.
        this.kind = 1;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                final CustomTabsCallbackStub session = (CustomTabsCallbackStub)this.session;
                final a_2 callback = session.callback;
                final String eventName = (String)this.eventName;
                final Bundle extras = (Bundle)this.extras;
                callback.extraCallback(eventName, extras);
                break;
            default:
                // In this branch eventName holds the task whose field a is the job service, extras
                // holds the object whose field B receives the message through b, and session holds
                // the JobParameters.
                final W1_2 jobTask = (W1_2)this.eventName;
                ((U_2)this.extras).B.b("AppMeasurementJobService processed last upload request.");
                final Z1_2 jobService = (Z1_2)jobTask.a;
                final JobParameters jobParameters = (JobParameters)this.session;
                jobService.b(jobParameters);
                break;

        }
    }
}
