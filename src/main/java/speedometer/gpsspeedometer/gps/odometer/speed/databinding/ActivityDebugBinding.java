package speedometer.gpsspeedometer.gps.odometer.speed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.setting.view.SettingListView;
import androidx.viewbinding.ViewBinding;
import speedometer.gpsspeedometer.gps.odometer.speed.R;
import speedometer.gpsspeedometer.gps.odometer.speed.view.CommonAppBar;

/** View binding for layout/activity_debug.xml, written by hand in the shape of the generated ones. */
public final class ActivityDebugBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final CommonAppBar appBar;
    public final SettingListView container;

    private ActivityDebugBinding(LinearLayout rootView, CommonAppBar appBar, SettingListView container) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.container = container;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityDebugBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityDebugBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_debug, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityDebugBinding bind(View rootView) {
        CommonAppBar appBar = rootView.findViewById(R.id.appBar);
        if (appBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.appBar));
        }
        SettingListView container = rootView.findViewById(R.id.container);
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.container));
        }
        return new ActivityDebugBinding((LinearLayout) rootView, appBar, container);
    }
}
