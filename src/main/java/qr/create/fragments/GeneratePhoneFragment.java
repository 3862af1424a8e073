/*
 * Shows one phone-number field, prefilled from the arguments' phone-numbers entry, and hands its
 * text on under ENCODE_DATA with the type PHONE_TYPE.
 */
package qr.create.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilano.scan.R;

import java.util.Map;

import result.ResultHandlerFactory;

public class GeneratePhoneFragment extends GenerateFragment {
	TextView tvPhone;

	public static final String TAG = "GeneratePhoneFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		LinearLayout content = (LinearLayout) inflater.inflate(R.layout.generate_phone, null, false);

		tvPhone = (TextView) content.findViewById(R.id.phone);

		Bundle data = getArguments();
		// Without arguments the field keeps its layout default.
		if (data != null)
			tvPhone.setText(data.getString(ResultHandlerFactory.KEY_PHONENUMBERS));

		return content;
	}

	/**
	 * The text goes in as typed, so an empty field gives an empty string rather than a missing
	 * key.
	 */
	public Map<String, String> getText() {
		map.put("ENCODE_DATA", tvPhone.getText().toString());
		return map;
	}

	@Override
	public String getFragTag() {
		return TAG;
	}

	@Override
	public String getType() {
		return "PHONE_TYPE";
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.title_generate_phone);
	}
}
