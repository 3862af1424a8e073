/*
 * Holds one drawer entry: its label, icon resource and the click action run when chosen.
 */
package app.drawer;

import android.view.View;

public class MenuItem {

    public String label;
    public int iconRes;
    public View.OnClickListener onClick;

    public MenuItem(String label, int iconRes, View.OnClickListener onClick) {
        this.label = label;
        this.iconRes = iconRes;
        this.onClick = onClick;
    }
}
