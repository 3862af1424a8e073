/*
 * Stand-in for the Google Maps SDK's MapView: the real one draws its map only through Google
 * Play services, which no machine here has. This one shows a plain placeholder, the whole world
 * in an equirectangular frame (longitude -180..180 left to right, latitude 90..-90 top to bottom),
 * and turns a tap into the LatLng at that point for the map's click listener.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

public class MapView extends View {

	private static final int PLACEHOLDER_COLOR = 0xFFB3E5FC;

	private final GoogleMap map = new GoogleMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(PLACEHOLDER_COLOR);
	}

	/**
	 * Lifecycle calls do nothing here; the SDK's MapView needs them forwarded.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void getMapAsync(final OnMapReadyCallback callback) {
		post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(map);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && map.clickListener != null && getWidth() > 0 && getHeight() > 0) {
			map.clickListener.onMapClick(new LatLng(90 - 180.0 * event.getY() / getHeight(),
					360.0 * event.getX() / getWidth() - 180));
		}
		return true;
	}
}
