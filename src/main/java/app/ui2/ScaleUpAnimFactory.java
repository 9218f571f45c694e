package app.ui2;

import android.animation.ValueAnimator;
import android.content.Context;

import speedometer.gpsspeedometer.gps.odometer.speed.view.MainBottomFunctionView;

public final class ScaleUpAnimFactory implements K7.a_2 {
    public final MainBottomFunctionView owner;
    public final Context context;

    public ScaleUpAnimFactory(Context context, MainBottomFunctionView mainBottomFunctionView) {
        this.owner = mainBottomFunctionView;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        int i = MainBottomFunctionView.DEFAULT_STATE;
        // Reverse of ScaleDownAnimFactory: 75% back to full size in 200 ms.
        ValueAnimator duration = ValueAnimator.ofFloat(0.75f, 1.0f).setDuration(200);
        MainBottomFunctionView mainBottomFunctionView = this.owner;
        // Each call builds a fresh animator, so listeners are never added twice to one instance.
        duration.addListener(new MainBottomFunctionView.ResetAnimListener(mainBottomFunctionView));
        duration.addUpdateListener(new CoroutineDelays(this.context, mainBottomFunctionView));
        return duration;
    }
}
