/*
 * Runs one of four deferred actions on a stored target, chosen by an integer type code fixed at
 * construction. The target is cast to the type that code expects, so a mismatched pair fails with
 * a ClassCastException only when run() is called.
 */
package app.core;

import B5.g_2;

import com.google.android.material.carousel.CarouselLayoutManager;

import speedometer.gpsspeedometer.gps.odometer.speed.activity.guide.GuideFragment2New;

public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object target;

    public DispatchRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                ((g_2) target).b();
                return;
            case 1:
                Runnable r = (Runnable) target;
                // A null Runnable target is tolerated and simply does nothing, unlike the other
                // cases.
                if(r != null){
                    r.run();
                }
                return;
            case 2:
                ((CarouselLayoutManager) target).X0();
                return;
            // Any code other than 0, 1 or 2 lands here, so the target must then be a
            // GuideFragment2New.
            default:
                Q7.i_2<Object>[] delegatedProperties = GuideFragment2New.delegatedProperties;
                ((GuideFragment2New) target).adjustLayoutMargins();
        }
    }
}
