/*
 * Receives the ready map through c and configures the dashboard with it. It passes a pixel offset
 * from a dimension resource to l0, then gives the map and the view model's map type to the
 * fragment's MapController when one exists. Finally it refreshes the speed and distance view with
 * the last known location and launches a coroutine that loads the route.
 */
package app.dashboard;

import android.location.Location;
import android.os.RemoteException;

import app.location.LocationSessionState;
import app.map.MapController;

import T3.a_2;
import T3.d_2;
import V3.j_2;

public final class AdLocationCallback implements d_2 {
    public final MainMapFragment owner;

    public AdLocationCallback(MainMapFragment MainMapFragment) {
        this.owner = MainMapFragment;
    }

    @Override
    public final void c(a_2 googleMap) {
        int i = MainMapFragment.DEFAULT_INDEX2;
        MainMapFragment MainMapFragment = this.owner;
        int dimensionPixelOffset = MainMapFragment.u().getDimensionPixelOffset(R.dimen.map_wa);
        // A RemoteException from any call in this block is rethrown wrapped in j_2, so the failure
        // propagates instead of being swallowed.
        try {
            googleMap.a.l0(dimensionPixelOffset);
            MapController mapController = MainMapFragment.mapController;
            if (mapController != null) {
                mapController.setMap(googleMap);
            }
            // The controller field is read again before this call, and each null check skips the
            // step when no controller is set.
            mapController = MainMapFragment.mapController;
            if (mapController != null) {
                mapController.setMapType(MainMapFragment.getViewModel().mapType);
            }
            MainBaseFragment.speedDistanceView$default(MainMapFragment, (Location) LocationSessionState.lastLocationFlow.getValue(), false, 4);
            W4.b_2.j(E.a_2.j(MainMapFragment), null, new RouteLoadCoroutine(MainMapFragment, null), 3);
        } catch (RemoteException e) {
            throw new j_2(e);
        }
    }
}
