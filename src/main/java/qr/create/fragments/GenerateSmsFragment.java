/*
 * Edits a phone number and a message for an SMS code, and the arguments prefill the number and
 * join subject and body into the message field. getText returns them under separate phone and
 * message keys with the type SMS_TYPE.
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

public class GenerateSmsFragment extends GenerateFragment {
    TextView tvPhone;
    TextView tvData;

    public static final String TAG = "GenerateSmsFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout content = (LinearLayout) inflater.inflate(R.layout.generate_sms, null, false);

        tvData = (TextView) content.findViewById(R.id.text);
        tvPhone = (TextView) content.findViewById(R.id.phone);

        Bundle data = getArguments();
        if (data != null) {
            tvPhone.setText(data.getString(ResultHandlerFactory.KEY_PHONENUMBERS));
            // Subject and body are joined with no separator, and each missing value counts as "".
            // For example, subject "Hi" and body "there" show as "Hithere".
            tvData.setText(data.getString(ResultHandlerFactory.KEY_SUBJECT, "") +
                    data.getString(ResultHandlerFactory.KEY_BODY, ""));
        }
        return content;
    }

    public Map<String, String> getText() {
        map.put(ResultHandlerFactory.KEY_PHONE, tvPhone.getText().toString());

        // An empty message adds no message key, while the phone number is always put, empty or
        // not.
        if (!tvData.getText().toString().equals(""))
            map.put(ResultHandlerFactory.KEY_MESSAGE, tvData.getText().toString());

        return map;
    }

    @Override
    public String getFragTag() {
        return TAG;
    }

    @Override
    public String getType() {
        return "SMS_TYPE";
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.title_generate_sms);
    }
}
