/*
 * Shows a dialog where the user edits a custom search-engine URL kept in shared preferences.
 * showIfAbsent adds it to a parent fragment's child fragment manager only when no dialog with the
 * same tag is already there. onCreateDialog fills the field from the stored string, or from the
 * R.string.http text when that string is empty. The OK button saves the text and moves the engine
 * selection index to or away from the last engine entry. On dismissal, a parent fragment that
 * implements DismissListener is told, so it can redraw whatever shows the stored URL.
 */
package app.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.prilano.scan.R;

import util.Prefs;

public class CustomEngineDialog extends DialogFragment {

    public static final String TAG = CustomEngineDialog.class.getName();
    public interface DismissListener{ void onDismissed();
    }
    String url = "";

    public CustomEngineDialog() {
        // Required empty public constructor
    }

    /**
     * Returns the new dialog, or null when parent is null or a dialog tagged TAG is already
     * attached, so repeated calls do not stack copies.
     */
    public static CustomEngineDialog showIfAbsent(Fragment parent) {
        if (parent != null) {

            if (parent.getChildFragmentManager().findFragmentByTag(TAG) == null) {
                CustomEngineDialog popup = CustomEngineDialog.newInstance();
                popup.setArguments(new Bundle());
                popup.setCancelable(true);
                popup.show(parent.getChildFragmentManager(), TAG);
                return popup;
            }
        }
        return null;
    }


    public static CustomEngineDialog newInstance() {
        CustomEngineDialog fragment = new CustomEngineDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The builder gets a ContextThemeWrapper so the dialog content is drawn with the
        // no-action-bar dialog theme rather than the activity's theme.
        final AlertDialog dialog = new AlertDialog.Builder(
                new ContextThemeWrapper(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar))
                .setCancelable(true)
                .create();

        SharedPreferences prefs = Prefs.get(getActivity());
        View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_custom_engine_layout, null, false);
        urlField = v.findViewById(R.id.url);
        Button ok = v.findViewById(R.id.ok);
        urlField.setText(prefs.getString("g_preferences_search_engine_custom_string", ""));

        // An empty stored value is swapped for the R.string.http text so the user starts typing
        // after that prefix; url then keeps what the field showed on opening.
        if ("".equals(urlField.getText() + "")) {
            urlField.setText(getResources().getString(R.string.http));
        }
        url = urlField.getText() + "";

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is saved as typed, even when it is blank or only the R.string.http
                // text, so reopening shows the same content.
                String url = urlField.getText() + "";
                prefs.edit().putString("g_preferences_search_engine_custom_string", url).apply();
                // A real custom URL selects the last engine entry; an empty one drops back to the first entry
                if ("".equals(url) || getResources().getString(R.string.http).equals(url)) {
                    // Example: with 5 entries in search_engines, index 4 is the custom engine; a
                    // blank URL resets the selection to 0 only when 4 was selected, so a different
                    // engine the user picked stays selected.
                    if (prefs.getInt("g_preferences_search_engine_selection", 0) == getResources().getStringArray(R.array.search_engines).length - 1) {
                        prefs.edit().putInt("g_preferences_search_engine_selection", 0).apply();
                    }
                } else {
                    prefs.edit().putInt("g_preferences_search_engine_selection", getResources().getStringArray(R.array.search_engines).length - 1).apply();
                }
                // dismiss() leads to onDismiss below, which is where the parent fragment gets its
                // refresh callback.
                dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setView(v);

        return dialog;
    }


    /**
     * Assigned in onCreateDialog and read by the OK listener, so it is null until the dialog has
     * been built.
     */
    EditText urlField;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // Only a parent fragment is checked; an activity hosting the dialog directly is never
        // notified.
        if (getParentFragment() != null && getParentFragment() instanceof DismissListener) {
            ((DismissListener) getParentFragment()).onDismissed();
        }

        super.onDismiss(dialog);
    }
}
