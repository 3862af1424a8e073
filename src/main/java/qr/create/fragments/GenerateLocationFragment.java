/*
 * Collects a latitude, longitude and query for a location code, prefilled from the fragment
 * arguments, with the coordinates also fillable from GPS or from a map screen. While the fragment
 * is resumed, a GPS listener keeps myLocation at the newest fix, and the GPS button copies that
 * fix into the fields. The map button starts MainMapsActivity on the host activity, so its result
 * arrives there, and setLocation writes chosen coordinates back. generateCode parses the fields
 * and starts QREncodeActivity with them bundled under ENCODE_DATA.
 */
package qr.create.fragments;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilano.scan.R;

import java.util.Map;

import qr.create.encode.QREncodeActivity;
import qr.create.fragments.map.MainMapsActivity;
import qr.create.location.LocationUtils;

import result.ResultHandlerFactory;

public class GenerateLocationFragment extends GenerateFragment implements
		View.OnClickListener {
	TextView tvLat, tvLng, tvQuery;
	ImageView ivGps, ivMap;
	Location myLocation, savedLocation;
	LocationManager lMgr;
	LocationListener locListener;

	/**
	 * Request code for the map screen. The request is started on the activity, so the activity's
	 * result handling must match this value.
	 */
	public static final int REQUEST_MAP = 1110;

	public static final String TAG = "GenerateLocationFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		LinearLayout content = (LinearLayout) inflater.inflate(
				R.layout.generate_location, null, false);

		tvLat = (TextView) content.findViewById(R.id.lat);
		tvLng = (TextView) content.findViewById(R.id.lng);
		tvQuery = (TextView) content.findViewById(R.id.query);
		ivGps = (ImageView) content.findViewById(R.id.gps);
		ivMap = (ImageView) content.findViewById(R.id.map);

		Bundle data = getArguments();
		if (data != null) {
			tvLat.setText(data.getString(ResultHandlerFactory.KEY_LAT));
			tvLng.setText(data.getString(ResultHandlerFactory.KEY_LNG));
			tvQuery.setText(data.getString(ResultHandlerFactory.KEY_QUERY));
		}

		// Both fields start from the same lookup; the GPS button copies myLocation into a separate
		// savedLocation, leaving myLocation untouched.
		myLocation = LocationUtils.getLocation(getActivity(), false);
		savedLocation = LocationUtils.getLocation(getActivity(), false);

		// Only fix changes do anything here, and a null fix is ignored so the earlier one is kept.
		locListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location loc) {
				if (loc != null)
					GenerateLocationFragment.this.myLocation = loc;
			}

			@Override
			public void onProviderDisabled(String provider) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
			}
		};

		ivGps.setOnClickListener(this);
		ivMap.setOnClickListener(this);
		return content;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers for GPS fixes at most once a second and after at least 2 metres of movement.
		// onPause undoes this, so GPS is not used while the fragment is paused.
		lMgr = (LocationManager) getActivity().getSystemService(
				Context.LOCATION_SERVICE);
		if (lMgr != null && locListener != null) {
			lMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 2,
					locListener);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (lMgr != null && locListener != null) {
			lMgr.removeUpdates(locListener);
		}
	}

	/**
	 * Copies the raw field texts into the inherited map, with no number check here.
	 */
	public Map<String, String> getText() {
		map.put(ResultHandlerFactory.KEY_LAT, tvLat.getText().toString());
		map.put(ResultHandlerFactory.KEY_LNG, tvLng.getText().toString());
		map.put(ResultHandlerFactory.KEY_QUERY, tvQuery.getText().toString());

		return map;
	}

	@Override
	public void generateCode(Map<String, String> content) {
		// The content argument is not read, and the values come straight from the fields.
		Bundle data = new Bundle();
		Intent intent = new Intent(getActivity(), QREncodeActivity.class);
		intent.setAction("com.google.zxing.client.android.ENCODE");

		// A coordinate that fails to parse only prints a stack trace, and the bundle is still sent
		// with whatever was put before the failure. A bad latitude leaves it empty, and a bad
		// longitude keeps only the latitude.
		try {
			data.putDouble(ResultHandlerFactory.KEY_LAT,
					Double.parseDouble(tvLat.getText().toString()));
			data.putDouble(ResultHandlerFactory.KEY_LNG,
					Double.parseDouble(tvLng.getText().toString()));
			data.putString(ResultHandlerFactory.KEY_QUERY, tvQuery.getText()
					.toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		intent.putExtra("ENCODE_DATA", data);
		intent.putExtra("ENCODE_TYPE", getType());

		startActivity(intent);
	}

	@Override
	public String getFragTag() {
		return TAG;
	}

	@Override
	public String getType() {
		return "LOCATION_TYPE";
	}

	/**
	 * Writes the coordinates as decimal strings, so 48.2 becomes "48.2", and leaves the query
	 * unchanged. The fields exist only after onCreateView has run.
	 */
	public void setLocation(double latitude, double longitude) {
		tvLat.setText(String.valueOf(latitude));
		tvLng.setText(String.valueOf(longitude));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gps:
			// The newest fix, from creation or from the listener since; nothing happens without one.
			if (myLocation != null) {
				// Takes a copy so that later listener updates to myLocation do not change
				// savedLocation.
				savedLocation = new Location(myLocation);
				tvLat.setText(String.valueOf(savedLocation.getLatitude()));
				tvLng.setText(String.valueOf(savedLocation.getLongitude()));
			}
			break;

		case R.id.map:
			getActivity().startActivityForResult(
					new Intent(getActivity(), MainMapsActivity.class),
					REQUEST_MAP);
			break;
		}
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.title_generate_location);
	}
}
