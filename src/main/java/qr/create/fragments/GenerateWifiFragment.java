/*
 * Edits a network name, password, encryption type and hidden flag for a Wi-Fi code, prefilled from
 * the arguments. getText puts the three string values into the inherited map. generateCode copies
 * every entry of the map it receives into intent extras, then adds the hidden flag and WIFI_TYPE
 * before starting QREncodeActivity. The hidden flag never passes through the map and is read from
 * the checkbox at generation time.
 */
package qr.create.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.prilano.scan.R;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import qr.create.encode.QREncodeActivity;

import result.ResultHandlerFactory;

public class GenerateWifiFragment extends GenerateFragment {
	EditText etSSID, etPass;
	Spinner spEncType;
	CheckBox cbHidden;

	public static final String TAG = "GenerateWifiFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		LinearLayout content = (LinearLayout) inflater.inflate(
				R.layout.generate_wifi, null, false);

		etSSID = (EditText) content.findViewById(R.id.ssid);
		etPass = (EditText) content.findViewById(R.id.pass);
		spEncType = (Spinner) content.findViewById(R.id.network_type);
		cbHidden = (CheckBox) content.findViewById(R.id.is_hidden);

		Bundle data = getArguments();
		if (data != null) {
			etSSID.setText(data.getString(ResultHandlerFactory.KEY_SSID));
			etPass.setText(data.getString(ResultHandlerFactory.KEY_PASSWORD));
			// A missing hidden flag counts as not hidden.
			cbHidden.setChecked(data.getBoolean(ResultHandlerFactory.KEY_ISHIDDEN, false));

			String network = data.getString(ResultHandlerFactory.KEY_NETWORKENCRYPTION);
			String[] items = getActivity().getResources().getStringArray(
					R.array.networks);
			// Finds the position of the stored encryption type in the networks array; with no
			// match, or a null value, the first item stays selected.
			int index = 0;
			for (String string : items) {
				if (string.equals(network))
					break;
				index++;
			}
			// index equals items.length only when the loop ends without a match, so a network not
			// among 3 items leaves index at 3 and no selection is made. Passing false skips the
			// selection animation.
			if (index < items.length)
				spEncType.setSelection(index, false);
		}

		return content;
	}

	public Map<String, String> getText() {
		map.put(ResultHandlerFactory.KEY_SSID, etSSID.getText().toString());
		map.put(ResultHandlerFactory.KEY_PASSWORD, etPass.getText().toString());
		// The cast relies on the spinner's items being strings.
		map.put(ResultHandlerFactory.KEY_NETWORKENCRYPTION,
				(String) spEncType.getSelectedItem());

		return map;
	}

	@Override
	public void generateCode(Map<String, String> content) {
		Intent intent = new Intent(getActivity(), QREncodeActivity.class);
		intent.setAction("com.google.zxing.client.android.ENCODE");

		Set<Entry<String, String>> set = content.entrySet();
		Iterator<Entry<String, String>> iterator = set.iterator();

		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			// Each entry becomes a String extra under its own key, so the keys put by getText
			// reach QREncodeActivity unchanged.
			intent.putExtra(entry.getKey(), entry.getValue());
		}

		intent.putExtra(ResultHandlerFactory.KEY_ISHIDDEN, cbHidden.isChecked());
		intent.putExtra("ENCODE_TYPE", getType());

		startActivity(intent);
	}

	@Override
	public String getFragTag() {
		return TAG;
	}

	@Override
	public String getType() {
		return "WIFI_TYPE";
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.title_generate_wifi);
	}
}
