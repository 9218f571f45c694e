/*
 * Each call creates a new 200 ms animator from 0.75 back to 1.0 for a MainBottomFunctionView. The
 * animator gets a GrowAnimListener for its lifecycle events and a ReverseColorAnimationListener
 * for each frame, mirroring ScaleDownAnimFactory.
 */
package app.ui2;

import android.animation.ValueAnimator;
import android.content.Context;

import kotlin.jvm.functions.Function0;

import speedometer.gpsspeedometer.gps.odometer.speed.view.MainBottomFunctionView;

public final class ScaleUpAnimFactory implements Function0<ValueAnimator> {
    public final MainBottomFunctionView owner;
    public final Context context;

    public ScaleUpAnimFactory(Context context, MainBottomFunctionView mainBottomFunctionView) {
        this.owner = mainBottomFunctionView;
        this.context = context;
    }

    @Override
    public final ValueAnimator invoke() {
        // A new instance on every invoke means listeners are never stacked twice on one animator;
        // the caller starts it.
        ValueAnimator duration = ValueAnimator.ofFloat(0.75f, 1.0f).setDuration(200);
        MainBottomFunctionView mainBottomFunctionView = this.owner;
        duration.addListener(new MainBottomFunctionView.GrowAnimListener(mainBottomFunctionView));
        duration.addUpdateListener(new ReverseColorAnimationListener(this.context, mainBottomFunctionView));
        return duration;
    }
}
