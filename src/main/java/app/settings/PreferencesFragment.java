/*
 * Shows the settings screen as a RecyclerView bound to a SettingsAdapter over SettingsData.ITEMS
 * and shared preferences, padded by the host's top inset. When the activity implements
 * FragmentHost, it is told when the view is created, resumed and destroyed. The fragment serves as
 * the callback target for the custom engine dialog and the info dialogs, and redraws single rows
 * when they report back. Theme picks are stored by position and applied to the activity right
 * away.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilano.barcodeapp.ui.BarcodeCaptureActivity;
import com.prilano.scan.R;

import data.SettingsData;
import util.ArrayUtils;
import util.FragmentHost;
import util.Prefs;

public final class PreferencesFragment extends Fragment implements CustomEngineDialog.DismissListener, InfoDialogs.UpdateListener {


    public static final String TAG = PreferencesFragment.class.getSimpleName();
    private FragmentHost host;

    SettingsAdapter adapter;
    SharedPreferences prefs;

    @Override
    public void refreshTopItem() {
        // Position 10 is fixed, and adapter only exists after onCreateView, so a callback that
        // arrives earlier would fail here.
        adapter.notifyItemChanged(10);
    }

    @Override
    public void onDismissed() {
        // Redraws the row second from the end, e.g. position 13 of 15 items, so it reads the URL
        // the dialog just saved.
        adapter.notifyItemChanged(adapter.getItemCount() - 2);
    }

    public interface ItemSelectListener {
        void onSelected(int pos);
    }

    public interface ThemeSelectListener {
        void onThemeChanged(ThemePickerAdapter themeAdapter, int pos, int resId);
    }

    public PreferencesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentHost) {
            // host stays null when the activity is not a FragmentHost, which is why every host
            // call below checks for null.
            host = (FragmentHost) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout: fragment_prefs.xml
        View v = inflater.inflate(R.layout.fragment_prefs, container,
                false);

        // Without a host, no top inset is applied.
        ArrayUtils.applyInsets(v, host != null ? host.getTopInset() : 0);

        RecyclerView list = v.findViewById(R.id.list);

        Context context = list.getContext();
        list.setLayoutManager(new LinearLayoutManager(context));
        // prefs must be set before the adapter is built, since both the adapter and the theme
        // listener read and write it.
        prefs = Prefs.get(getActivity());

        list.setAdapter(adapter = new SettingsAdapter(getActivity(), this, SettingsData.ITEMS, prefs, false, new ItemSelectListener() {
            @Override
            public void onSelected(int pos) {
            }
        }, new ThemeSelectListener() {
            @Override
            public void onThemeChanged(ThemePickerAdapter themeAdapter, int pos, int resId) {
                // The picked position is stored, not resId, and the picker is redrawn so the new
                // selection shows at once.
                prefs.edit().putInt("g_current_light_theme", pos).apply();
                themeAdapter.notifyDataSetChanged();
                // getActivity() is null once detached, so a late pick skips applying the theme.
                if (getActivity() != null) {
                    // The cast requires the hosting activity to be a BarcodeCaptureActivity; any
                    // other activity throws ClassCastException here.
                    getActivity().setTheme(resId);
                    ((BarcodeCaptureActivity) getActivity()).applyThemeChange();
                }
            }
        }));

        if (host != null) {
            host.onFragmentViewCreated(v, null, TAG);
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        if (host != null) {
            // Reported before super.onDestroyView(), while the view still exists.
            host.onFragmentViewDestroyed(null, TAG);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared after detach so later calls such as onDestroyView or onResume do not reach the
        // old activity.
        host = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (host != null) {
            host.onFragmentResumed(this, true, TAG);
        }
    }

}
