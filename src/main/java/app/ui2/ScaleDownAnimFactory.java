/*
 * Each call creates a new 200 ms animator from 1.0 to 0.75 for a MainBottomFunctionView. The
 * animator gets a ShrinkAnimListener for its lifecycle events and a ColorAnimationListener that is
 * called on every frame. ScaleUpAnimFactory builds the same thing for the reverse range.
 */
package app.ui2;

import android.animation.ValueAnimator;
import android.content.Context;

import kotlin.jvm.functions.Function0;

import speedometer.gpsspeedometer.gps.odometer.speed.view.MainBottomFunctionView;

public final class ScaleDownAnimFactory implements Function0<ValueAnimator> {
    public final MainBottomFunctionView owner;
    public final Context context;

    public ScaleDownAnimFactory(Context context, MainBottomFunctionView mainBottomFunctionView) {
        this.owner = mainBottomFunctionView;
        this.context = context;
    }

    @Override
    public final ValueAnimator invoke() {
        // setDuration returns the same animator, so the chain keeps the ofFloat instance; it is
        // not started here, so callers must start it.
        ValueAnimator duration = ValueAnimator.ofFloat(1.0f, 0.75f).setDuration(200);
        MainBottomFunctionView mainBottomFunctionView = this.owner;
        duration.addListener(new MainBottomFunctionView.ShrinkAnimListener(mainBottomFunctionView));
        duration.addUpdateListener(new ColorAnimationListener(this.context, mainBottomFunctionView));
        return duration;
    }
}
