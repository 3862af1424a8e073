/*
 * Shows the theme color swatches as a grid, one cell per entry in colors. Each cell is painted
 * with its color and marked when its position equals the int stored under g_current_light_theme
 * (default 0). A tap logs the position and passes this adapter, the position and
 * themeIds[position] to the listener, so themeIds needs at least as many entries as colors. The
 * mark is read from prefs at bind time, so it moves only when cells rebind.
 */
package app.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilano.scan.R;

/**
 * Grid of theme colors; a tap reports the chosen theme to the listener.
 */
class ThemePickerAdapter extends RecyclerView.Adapter<ThemePickerAdapter.ThemeHolder> {

    private final PreferencesFragment.ThemeSelectListener listener;
    boolean darkTheme = false;
    final Activity activity;
    final SharedPreferences prefs;
    final int[] themeIds;

    public ThemePickerAdapter(Activity activity, int[] themeIds, SharedPreferences prefs,
                              boolean darkTheme, PreferencesFragment.ThemeSelectListener listener) {
        this.listener = listener;
        this.darkTheme = darkTheme;
        this.activity = activity;
        this.prefs = prefs;
        this.themeIds = themeIds;
    }

    /**
     * Index of the chosen swatch; 0 when nothing is stored.
     */
    int getSelectedTheme() {
        return prefs.getInt("g_current_light_theme", 0);
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeHolder holder, int position) {
        int selected = getSelectedTheme();
        // The cell background is then cast to GradientDrawable, so theme_pick's color view needs a
        // shape background.
        holder.selectedMark.setVisibility(selected == position ? View.VISIBLE : View.GONE);
        ((GradientDrawable) holder.colorBg.getBackground()).setColor(activity.getResources().getColor(colors[position]));
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap does nothing, not even the log call.
                if (listener != null) {
                    Tracker.getInstance().logEvent("themes", "action", "" + position);
                    listener.onThemeChanged(ThemePickerAdapter.this, position,
                            themeIds[position]);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // The grid size follows colors, not themeIds.
        return colors.length;
    }

    /**
     * Twelve swatch colors; a color's position here is the theme index that is marked and
     * reported.
     */
    public final int[] colors = new int[]{
            R.color.colorPrimary,
            R.color.colorPrimaryLight1,
            R.color.colorPrimaryLight2,
            R.color.colorPrimaryLight3,
            R.color.colorPrimaryLight4,
            R.color.colorPrimaryLight5,
            R.color.colorPrimaryLight6,
            R.color.colorPrimaryLight7,
            R.color.colorPrimaryLight8,
            R.color.colorPrimaryLight9,
            R.color.colorPrimaryLight10,
            R.color.colorPrimaryLight11,
            };

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.theme_pick, parent, false);
        return new ThemeHolder(view);
    }

    public class ThemeHolder extends RecyclerView.ViewHolder {
        public final View root;
        public final View colorBg;
        public final View selectedMark;

        public ThemeHolder(View itemView) {
            super(itemView);
            root = itemView;
            colorBg = root.findViewById(R.id.theme_color_bg);
            selectedMark = root.findViewById(R.id.theme_selected_mark);
        }
    }
}
