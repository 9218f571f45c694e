package speedometer.gpsspeedometer.gps.odometer.speed.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for layout/count_timber_view.xml (the countdown of CountTimberView), written by
 * hand. The view itself is the root; the minute, second and hundredths texts are kept.
 */
public final class CountTimberViewBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AppCompatTextView tvTimeText;
    public final AppCompatTextView tvMinute;
    public final AppCompatTextView tvSecond;

    public CountTimberViewBinding(LinearLayout rootView, AppCompatTextView tvTimeText, AppCompatTextView tvMinute,
            AppCompatTextView tvSecond) {
        this.rootView = rootView;
        this.tvTimeText = tvTimeText;
        this.tvMinute = tvMinute;
        this.tvSecond = tvSecond;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
