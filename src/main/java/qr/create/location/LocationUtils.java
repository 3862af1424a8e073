/*
 * Picks the most recent last known location from the GPS, network and passive providers without
 * requesting a fresh fix.
 */
package qr.create.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import java.util.List;

public class LocationUtils {
	/**
	 * Starts from the first non-null of GPS, network and passive; if GPS and network both exist
	 * the newer wins, and a newer passive fix beats that. GPS at time 100, network 200, passive
	 * 150 gives the network fix.
	 */
	public static Location getLocation(Context context, boolean openSettings) {
		Location networkLoc = null, gpsLoc = null, passiveLoc = null;
		Location lastLoc = null;
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// Only enabled providers are counted here, while the lookups below query all three by
		// name.
		List<String> providers = locationManager.getProviders(true);
		// When no provider is enabled and openSettings is true, opens location settings; context must then
		// be an Activity. Both lookups stay null, so null is returned.
		if (providers.isEmpty() && openSettings) {
			// Let user enable providers
			Intent settingsIntent = new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			
			((Activity)context).startActivityForResult(settingsIntent, 1);
		} else {
			gpsLoc = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			lastLoc = gpsLoc;
			networkLoc = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (lastLoc == null) {
				lastLoc = networkLoc;
			}
			passiveLoc = locationManager
					.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
			if (lastLoc == null) {
				lastLoc = passiveLoc;
			}
		}
		// Equal times go to the network fix.
		if (gpsLoc != null && networkLoc != null) {
			if (gpsLoc.getTime() > networkLoc.getTime())
				lastLoc = gpsLoc;
			else
				lastLoc = networkLoc;
		}

		if (passiveLoc != null && lastLoc != null) {
			if (passiveLoc.getTime() > lastLoc.getTime())
				lastLoc = passiveLoc;
		}
		return lastLoc;
	}
}
