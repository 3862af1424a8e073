/*
 * Feeds drawer rows to a ListView from a list of MenuItem objects, inflating each row once and
 * reusing it through a ViewHolder kept in the row's tag. Each bind shows the item's label and
 * icon. The row whose position equals selectedIndex gets the selected background and is marked
 * selected. That selected flag switches its text and icon to the accent colour through colour
 * state lists attached when the row is inflated.
 */
package app.drawer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.ImageViewCompat;

import com.prilano.scan.R;

import java.util.ArrayList;

import util.ArrayUtils;

public class MenuAdapter extends BaseAdapter {

    ArrayList<MenuItem> items;
    Context context;

    /**
     * Position drawn as selected; a new adapter starts on the first entry.
     */
    int selectedIndex = 0;

    public MenuAdapter(Context context, ArrayList<MenuItem> entries) {
        this.items = entries;
        this.context = context;
    }

    /**
     * Only stores the index; rows show it the next time getView binds them.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    @Nullable
    @Override
    public CharSequence[] getAutofillOptions() {
        return new CharSequence[0];
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names the same item only while the list order
        // stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so one is inflated and its child
        // views are looked up once; otherwise the holder saved in the tag is reused.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.menu_entry, parent, false);
            holder = new ViewHolder();

            holder.title = convertView.findViewById(R.id.title);
            holder.icon = convertView.findViewById(R.id.icon);

            // State lists match their first fitting entry: a selected view takes the theme accent
            // colour, any other takes the standard colour. They are attached only at inflation
            // because recycled rows keep them.
            ColorStateList textColors = new ColorStateList(
                    new int[][] {
                            new int[]{android.R.attr.state_selected},
                            new int[]{-android.R.attr.state_selected}
                    },
                    new int[] {
                            ArrayUtils.getThemeColor(context, R.attr.colorAccent),
                            context.getResources().getColor(R.color.nav_bar_std_txt_color),
                    }
            );
            holder.title.setTextColor(textColors);

            ColorStateList iconColors = new ColorStateList(
                    new int[][] {
                            new int[]{android.R.attr.state_selected},
                            new int[]{-android.R.attr.state_selected}
                    },
                    new int[] {
                            ArrayUtils.getThemeColor(context, R.attr.colorAccent),
                            context.getResources().getColor(R.color.nav_bar_std_icon_color),
                    }
            );
            ImageViewCompat.setImageTintList(holder.icon, iconColors);


            holder.container = convertView.findViewById(R.id.container);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        MenuItem item = (MenuItem)getItem(position);
        if (item != null) {
            holder.title.setText(item.label);
            holder.icon.setImageResource(item.iconRes);

            // Background and selected flags are set on every bind, not only at inflation, since a
            // recycled row may still carry another position's state.
            holder.container.setBackgroundColor(context.getResources().getColor(selectedIndex == position ? R.color.nav_bar_sel_bg : R.color.nav_bar_std_bg));

            holder.title.setSelected(selectedIndex == position);
            holder.icon.setSelected(selectedIndex == position);
        }

        return convertView;
    }

    class ViewHolder {
        public TextView title;
        public ImageView icon;
        public ViewGroup container;
    }
}
