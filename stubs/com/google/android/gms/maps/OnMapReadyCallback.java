/*
 * Stand-in for the Google Maps SDK's OnMapReadyCallback (see MapView in this folder).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap map);
}
