package speedometer.gpsspeedometer.gps.odometer.speed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import speedometer.gpsspeedometer.gps.odometer.speed.R;

/** View binding for layout/guide_1.xml, written by hand in the shape of the generated ones. */
public final class FragmentGuide1Binding implements ViewBinding {
    private final LinearLayout rootView;

    private FragmentGuide1Binding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentGuide1Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentGuide1Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.guide_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentGuide1Binding bind(View rootView) {
        return new FragmentGuide1Binding((LinearLayout) rootView);
    }
}
