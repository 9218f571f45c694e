/*
 * Click listener whose onClick does nothing, for use wherever a non-null listener is expected.
 */
package app.ui2;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
