/*
 * Base for the QR generator forms: each subclass supplies a tag, an encode type and a title, and
 * either fills the shared map or overrides generateCode to start QREncodeActivity with its own
 * extras.
 */
package qr.create.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import qr.create.encode.QREncodeActivity;

public abstract class GenerateFragment extends Fragment {
	Map<String,String> map;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A new map on every view creation; both shown subclasses reach this through super before
		// inflating their own layout.
		map= new HashMap<String, String>();
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	public abstract String getFragTag();
	
	public abstract Map<String,String> getText();
	
	/**
	 * Turns every map entry into a string extra, then adds ENCODE_TYPE from getType.
	 */
	public void generateCode(Map<String,String> map) {
		Intent intent = new Intent(getActivity(), QREncodeActivity.class);
		intent.setAction("com.google.zxing.client.android.ENCODE");
		for (Map.Entry<String,String> entry : map.entrySet()) {
			intent.putExtra(entry.getKey(), entry.getValue());
		}
		intent.putExtra("ENCODE_TYPE",getType());
		startActivity(intent);
	}
	
	public abstract String getType();
	
	public abstract String getTitle();
}
