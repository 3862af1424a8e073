/*
 * Stand-in for the Google Maps SDK's GoogleMap (see MapView in this folder): it only passes the
 * point that the user taps to its click listener.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class GoogleMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	OnMapClickListener clickListener;

	GoogleMap() {
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}
}
