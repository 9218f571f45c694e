package app.dynamic;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface that defines the common interface for the delegate of the Android Lifecycle methods.
 */
public interface LifecycleDelegate {

    /**
     * The returned view is what CreateViewStep adds to its container.
     */
    View onCreateView(
            LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle);

    void onInflate(
            Activity activity, Bundle bundle, Bundle bundle2);

    void onCreate(Bundle bundle);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onLowMemory();

    void onDestroy();

    void onSaveInstanceState(Bundle bundle);
}
