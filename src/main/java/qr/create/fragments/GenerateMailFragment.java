/*
 * Edits an e-mail address, subject and body, prefilled from the arguments, and turns them into a
 * map for encoding. getText also picks the code type, so getType returns null until getText has
 * been called at least once.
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

public class GenerateMailFragment extends GenerateFragment {
	TextView tvEmail, tvTitle, tvText;
	String type;

	public static final String TAG = "GenerateMailFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		LinearLayout content = (LinearLayout) inflater.inflate(
				R.layout.generate_email, null, false);

		tvEmail = (TextView) content.findViewById(R.id.email);
		tvTitle = (TextView) content.findViewById(R.id.title);
		tvText = (TextView) content.findViewById(R.id.text);

		Bundle data = getArguments();
		if (data != null) {
			tvEmail.setText(data.getString(ResultHandlerFactory.KEY_EMAIL));
			tvTitle.setText(data.getString(ResultHandlerFactory.KEY_SUBJECT));
			tvText.setText(data.getString(ResultHandlerFactory.KEY_BODY));
		}

		return content;
	}

	public Map<String, String> getText() {
		// With both subject and body empty, only the address is encoded, as EMAIL_TYPE. Text in
		// either field switches to MATMSG_TYPE and adds both fields, even the empty one. For
		// example, subject "Hi" with an empty body gives MATMSG_TYPE with an empty body entry.
		if (tvTitle.getText().toString().equals("")
				&& tvText.getText().toString().equals("")) {
			type = "EMAIL_TYPE";

			map.put("ENCODE_DATA", tvEmail.getText().toString());
		} else {
			type = "MATMSG_TYPE";

			map.put("ENCODE_DATA", tvEmail.getText().toString());
			map.put(ResultHandlerFactory.KEY_SUBJECT, tvTitle.getText().toString());
			map.put(ResultHandlerFactory.KEY_BODY, tvText.getText().toString());
		}
		return map;
	}

	@Override
	public String getFragTag() {
		return TAG;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.title_generate_email);
	}
}
