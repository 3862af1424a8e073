package qr.create.fragments.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.prilano.scan.R;

import example.qrcode.Utils;

/**
 * Picks a place on the map: the point the user taps goes back as the "location" LatLng extra.
 */
public class MainMapsActivity extends Activity implements OnMapReadyCallback, GoogleMap.OnMapClickListener {

	MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maps);
		Utils.loadAdd(this);
		Utils.setTitleBar(this, "TAP A PLACE");
		mapView = (MapView) findViewById(R.id.map);
		// The map view must get the saved state before getMapAsync, which is when it sets itself
		// up.
		mapView.onCreate(savedInstanceState);
		mapView.getMapAsync(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		// The map view is paused and destroyed before the activity's own step, the reverse of
		// create and resume.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onMapReady(GoogleMap map) {
		map.setOnMapClickListener(this);
	}

	@Override
	public void onMapClick(LatLng point) {
		// One tap ends the screen. The caller reads the tapped point as a LatLng under "location".
		setResult(RESULT_OK, new Intent().putExtra("location", point));
		finish();
	}
}
