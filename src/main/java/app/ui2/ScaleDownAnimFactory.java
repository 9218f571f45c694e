package app.ui2;

import android.animation.ValueAnimator;
import android.content.Context;

import speedometer.gpsspeedometer.gps.odometer.speed.view.MainBottomFunctionView;

public final class ScaleDownAnimFactory implements K7.a_2 {
    public final MainBottomFunctionView owner;
    public final Context context;

    public ScaleDownAnimFactory(Context context, MainBottomFunctionView mainBottomFunctionView) {
        this.owner = mainBottomFunctionView;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        int i = MainBottomFunctionView.DEFAULT_STATE;
        // Scales from full size to 75% over 200 ms; ScaleUpAnimFactory runs the reverse.
        ValueAnimator duration = ValueAnimator.ofFloat(1.0f, 0.75f).setDuration(200);
        MainBottomFunctionView mainBottomFunctionView = this.owner;
        // Each call returns a new, unstarted animator, so the caller must start it.
        duration.addListener(new MainBottomFunctionView.HideOnStartListener(mainBottomFunctionView));
        duration.addUpdateListener(new ScaleDownUpdateListener(this.context, mainBottomFunctionView));
        return duration;
    }
}
