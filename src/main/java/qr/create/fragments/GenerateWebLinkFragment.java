/*
 * Edits a web address, prefilled from the arguments' website entry, and passes it on under
 * ENCODE_DATA.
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

public class GenerateWebLinkFragment extends GenerateFragment {
    TextView tvData;

    public static final String TAG = "GenerateWebLinkFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout content = (LinearLayout) inflater.inflate(R.layout.generate_weblink, null, false);

        tvData = (TextView) content.findViewById(R.id.text);

        Bundle data = getArguments();
        if (data != null)
            tvData.setText(data.getString(ResultHandlerFactory.KEY_WEBSITE));
        return content;
    }

    public Map<String, String> getText() {
        // The field text is put unchanged, so an empty field yields an empty string.
        map.put("ENCODE_DATA", tvData.getText().toString());
        return map;
    }

    @Override
    public String getFragTag() {
        return TAG;
    }

    @Override
    public String getType() {
        // The address is encoded as plain text, with the same TEXT_TYPE as the text fragment, and
        // nothing here checks that it is a valid URL.
        return "TEXT_TYPE";
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.title_generate_weblink);
    }
}
