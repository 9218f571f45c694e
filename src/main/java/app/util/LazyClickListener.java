package app.util;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores repeated taps: a click reaches {@link #onLazyClick(View)} only
 * when at least {@link #INTERVAL_MS} have passed since the last click that got through, so a
 * double tap cannot open a screen or run an action twice. Every implementor shares the one
 * clock, so a quick tap on a second view right after the first is dropped too.
 *
 * Written in Java so that implementors may override {@code onClick} with a nullable or a
 * non-null view, as the platform listener allows.
 */
public interface LazyClickListener extends View.OnClickListener {

    /** The shortest time between two clicks that both get through. */
    long INTERVAL_MS = 500L;

    /** The click, once it has passed the debounce. */
    void onLazyClick(View v);

    @Override
    default void onClick(View v) {
        LazyClickHelper.handleClick(this, v);
    }

    /** The debounce, for implementors that override onClick and still want it. */
    final class LazyClickHelper {
        private static long lastClickTime = 0L;

        private LazyClickHelper() {
        }

        public static synchronized boolean isFastClick() {
            long now = SystemClock.elapsedRealtime();
            if (lastClickTime != 0L && now - lastClickTime < INTERVAL_MS) {
                return true;
            }
            lastClickTime = now;
            return false;
        }

        public static void handleClick(LazyClickListener listener, View v) {
            if (v == null || isFastClick()) {
                return;
            }
            listener.onLazyClick(v);
        }
    }

    /** The same debounce under the name the dialogs call it by. */
    final class Companion {
        private Companion() {
        }

        public static void onClick(LazyClickListener listener, View v) {
            LazyClickHelper.handleClick(listener, v);
        }
    }
}
