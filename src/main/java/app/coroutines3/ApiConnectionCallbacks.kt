package app.coroutines3

import android.os.Bundle
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity
import java.lang.ref.WeakReference

class ApiConnectionCallbacks(private val activity: MainActivity) : com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks {
	override fun onConnected(bundle: Bundle?) {}
	override fun onConnectionSuspended(i: Int) {
		// Reconnects the client on suspension. Nothing happens if the activity or its client is
		// null.
		WeakReference(activity).get()?.googleApiClient?.connect()
	}
}
