/*
 * Builds and wires the navigation drawer and toolbar of the barcode capture screen. setupDrawer
 * looks up the toolbar and camera-menu views, routes their clicks to the activity, installs the
 * drawer toggle on the support action bar and then calls populateMenu. populateMenu builds the
 * ordered menu entries and hands the same list to both the item click listener and a MenuAdapter,
 * so positions line up. resetDrawer rebuilds that menu in place, and shareApp and
 * createCustomTabsIntent are standalone helpers.
 */
package app.drawer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.widget.ImageViewCompat;

import com.prilano.barcodeapp.ui.BarcodeCaptureActivity;
import com.prilano.scan.R;

import java.util.ArrayList;

import app.settings.Tracker;
import scan.BulkScanController;
import scan.ResultCallback;
import util.ArrayUtils;

public class NavDrawerHelper {

    /**
     * The toolbar takes the theme's primary colour and the secondary toolbar the inverse colour.
     * The close button is the back-arrow drawable turned into a bitmap.
     */
    public static CustomTabsIntent createCustomTabsIntent(Activity activity) {

        int color = ArrayUtils.getThemeColor(activity, R.attr.colorPrimary);

        return new CustomTabsIntent.Builder()
                .setToolbarColor(color)
                .setSecondaryToolbarColor(activity.getResources().getColor(R.color.color_inverse))
                .setCloseButtonIcon(ArrayUtils.getBitmap(activity, R.drawable.back_arrow))
                .build();
    }

    public static void resetDrawer(final DrawerHolder holder, final AppCompatActivity activity) {
        // Dropping the current adapter before populateMenu builds a fresh item list, listener and
        // adapter means no adapter state such as the selected index carries over.
        holder.drawerList.setAdapter(null);
        populateMenu(holder, activity);
    }

    /**
     * Must run after the activity's layout is set, since every view is found by id, and the
     * toolbar must be found before the buttons inside it. The returned holder is what resetDrawer
     * later works on.
     */
    public static DrawerHolder setupDrawer(final BarcodeCaptureActivity activity, SharedPreferences prefs) {

        boolean isDarkTheme = DrawerHolder.isDarkTheme(activity.getResources().getConfiguration());
        // Logs whether the current configuration uses the dark theme each time the drawer is set
        // up.
        Tracker.getInstance().logEvent("theme", "type", isDarkTheme ? "dark" : "light");
        DrawerHolder holder = new DrawerHolder(activity);
        holder.drawerLayout = activity.findViewById(R.id.drawer_layout);
        holder.drawerList = activity.findViewById(R.id.left_drawer);
        holder.toolbar = activity.findViewById(R.id.my_toolbar);
        holder.extraActionButton = holder.toolbar.findViewById(R.id.extra_action_button);
        holder.backButton = holder.toolbar.findViewById(R.id.back_button);
        holder.toolbarTitle = holder.toolbar.findViewById(R.id.toolbar_title);
        holder.contextMenuButton = holder.toolbar.findViewById(R.id.context_menu);

        holder.cameraMenu = holder.toolbar.findViewById(R.id.camera_menu);
        View scanLibrary = holder.cameraMenu.findViewById(R.id.scan_library);
        scanLibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.scanFromGallery();
            }
        });

        holder.contextMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                activity.showContextMenu(v);
            }
        });

        holder.extraActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                activity.onExtraAction(v);
            }
        });

        holder.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                activity.onBackPressed();
            }
        });

        final ImageButton toggleFlash = holder.cameraMenu.findViewById(R.id.toggle_flash);
        // The icon starts as off on each setup and changes only when the activity reports the new
        // flash state through the callback.
        toggleFlash.setImageResource(R.drawable.flash_off);
        toggleFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.toggleFlash(new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean flashEnabled) {
                        // Change the camera flash button image
                        toggleFlash.setImageResource(flashEnabled ? R.drawable.flash_on : R.drawable.flash_off);
                    }
                });
            }
        });

        holder.bulkScanButton = holder.cameraMenu.findViewById(R.id.bulk_scan);

        // The bulk-scan button is shown only when the bulk mode preference is on, defaulting to
        // off, and its selected state starts from the activity's current flag.
        boolean isBulkMode = prefs.getBoolean("g_preferences_bulk_mode", false);
        holder.bulkScanButton.setVisibility(isBulkMode ? View.VISIBLE : View.GONE);

        holder.bulkScanButton.setSelected(activity.bulkScanEnabled );
        holder.bulkScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The activity flag is flipped first and then pushed to the controller when one
                // exists, so the flag holds the state even with no controller. The toast appears
                // only when turning bulk mode on.
                activity.bulkScanEnabled = !activity.bulkScanEnabled ;
                BulkScanController controller = activity.getBulkScanController();
                if (controller != null) {
                    controller.setBulkMode(activity.bulkScanEnabled );
                }

                holder.bulkScanButton.setSelected(activity.bulkScanEnabled );

                if (activity.bulkScanEnabled ) {
                    Toast.makeText(activity, R.string.preferences_bulk_scan, Toast.LENGTH_SHORT).show();
                }

            }
        });

        // A state list uses its first matching entry. Selected gives accent, pressed gives accent,
        // and any other unselected state falls to white. Pressed has to come before the
        // not-selected entry, or a pressed but unselected button would match white first.
        ColorStateList colors = new ColorStateList(
                new int[][] {
                        new int[]{android.R.attr.state_selected},
                        new int[]{android.R.attr.state_pressed},
                        new int[]{-android.R.attr.state_selected}
                },
                new int[] {
                        ArrayUtils.getThemeColor(activity, R.attr.colorAccent),
                        ArrayUtils.getThemeColor(activity, R.attr.colorAccent),
                        activity.getResources().getColor(android.R.color.white),
                }
        );
        ImageViewCompat.setImageTintList(holder.bulkScanButton, colors);

        View flipCamera = holder.cameraMenu.findViewById(R.id.flip_camera);
        flipCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flash icon is reset to off before switching cameras, so it does not keep
                // showing the previous camera's flash state.
                toggleFlash.setImageResource(R.drawable.flash_off);
                activity.switchCamera();
            }
        });

        // setSupportActionBar has to come before the getSupportActionBar calls below. The toggle
        // is added as a drawer listener so its icon follows drawer slides, and syncState draws it
        // for the drawer's current open or closed state.
        activity.setSupportActionBar(holder.toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        holder.drawerToggle = new ActionBarDrawerToggle(activity, holder.drawerLayout, holder.toolbar, R.string.app_name, R.string.app_name);
        holder.drawerLayout.addDrawerListener(holder.drawerToggle);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setHomeButtonEnabled(true);
        holder.drawerToggle.syncState();

        populateMenu(holder, activity);

        return holder;
    }


    /**
     * Every entry except share and our apps casts the activity to BarcodeCaptureActivity, so the
     * caller must pass that type or tapping such an entry throws ClassCastException.
     */
    public static void populateMenu(final DrawerHolder holder, final AppCompatActivity activity) {

        // The capacity is only a sizing hint; ten entries are added and the list grows as needed.
        // The order of adds is both the display order and the index the click listener uses.
        final ArrayList<MenuItem> list = new ArrayList<>(6);


        list.add(new MenuItem(activity.getString(R.string.drawer_entry_scan), R.drawable.d_scan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Tracker.getInstance().logEvent("navigation", "type", "scan");
                ((BarcodeCaptureActivity)activity).startScanning();
                holder.drawerLayout.closeDrawers();
            }
        }));

        list.add(new MenuItem(activity.getString(R.string.drawer_entry_scan_photo), R.drawable.d_scan_image, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Tracker.getInstance().logEvent("navigation", "type", "scan_gallery");
                ((BarcodeCaptureActivity)activity).scanFromGallery();
                holder.drawerLayout.closeDrawers();
            }
        }));

        list.add(new MenuItem(activity.getString(R.string.drawer_entry_favorites), R.drawable.d_favorites, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Tracker.getInstance().logEvent("navigation", "type", "favorites");
                ((BarcodeCaptureActivity)activity).showHistory(-1,-1,-1,true);
                holder.drawerLayout.closeDrawers();
            }
        }));

        list.add(new MenuItem(activity.getString(R.string.drawer_entry_history), R.drawable.d_history, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Tracker.getInstance().logEvent("navigation", "type", "history");
                ((BarcodeCaptureActivity)activity).showHistory(-1,-1,-1,false);
                holder.drawerLayout.closeDrawers();
            }
        }));

        list.add(new MenuItem(activity.getString(R.string.my_qr), R.drawable.d_my_qr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Tracker.getInstance().logEvent("navigation", "type", "my_qr");
                ((BarcodeCaptureActivity)activity).openQrCreator(true);
                holder.drawerLayout.closeDrawers();
            }
        }));

        list.add(new MenuItem(activity.getString(R.string.drawer_entry_create2), R.drawable.d_create, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Tracker.getInstance().logEvent("navigation", "type", "create_qr");
                ((BarcodeCaptureActivity)activity).openQrCreator(false);
                holder.drawerLayout.closeDrawers();
            }
        }));

        list.add(new MenuItem(activity.getString(R.string.drawer_entry_settings), R.drawable.d_settings, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Tracker.getInstance().logEvent("navigation", "type", "settings");
                ((BarcodeCaptureActivity) activity).openSettings(false);
                holder.drawerLayout.closeDrawers();
            }
        }));

        list.add(new MenuItem(activity.getString(R.string.drawer_entry_share), R.drawable.d_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Tracker.getInstance().logEvent("navigation", "type", "share");
                shareApp(activity);
                holder.drawerLayout.closeDrawers();
            }
        }));


        list.add(new MenuItem(activity.getString(R.string.drawer_entry_our_apps), R.drawable.d_gplay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Tracker.getInstance().logEvent("navigation", "type", "our_apps");
                // Opens the link in whatever app handles the view intent. This entry and the next
                // one leave the drawer open, unlike those above.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
                activity.startActivity(browserIntent);
            }
        }));


        list.add(new MenuItem(activity.getString(R.string.remove_ads), R.drawable.noads, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Tracker.getInstance().logEvent("navigation", "type", "remove_ads");
                ((BarcodeCaptureActivity)activity).removeAds();
            }
        }));


        // The listener reads the same list the adapter shows, so a tapped position maps straight
        // to that item's action.
        holder.drawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                MenuItem item = list.get(position);
                item.onClick.onClick(view);
            }
        });

        MenuAdapter adapter = new MenuAdapter(activity, list);
        holder.drawerList.setAdapter(adapter);
    }



    /**
     * Sends a plain-text share made from the subject and body string resources through the system
     * chooser, which gets no title since null is passed.
     */
    public static void shareApp(Activity act) {

        String shareBodyText = act.getResources().getString(R.string.rate_text);
        String subject = act.getResources().getString(R.string.rate_subject);

        Intent sendIntent = new Intent(Intent.ACTION_SEND);

        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);

        // Asks the system to open the chosen share target as a separate document task in recents
        // rather than inside this app's task.
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        act.startActivity(Intent.createChooser(sendIntent, null));
    }
}
