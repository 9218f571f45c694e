/*
 * Static helpers for WindowInsets.Builder: one forwards tappable-element insets to the builder,
 * the other does nothing.
 */
package app.compat2;

import android.graphics.Insets;
import android.view.WindowInsets;

public final class WindowInsetsHelper {

    public static void noOp() {
    }

    public static void setTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }
}
