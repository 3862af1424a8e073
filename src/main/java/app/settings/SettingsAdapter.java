/*
 * Builds the settings screen as a RecyclerView list. The list holds one grid row of theme colors
 * (view type 1) and preference rows (view type 0), all driven by the items array of PrefItem keys.
 * Binding reads each row's current value from SharedPreferences. Boolean rows toggle through their
 * checkbox or a row tap. The choice rows (locale, theme mode, search engine, camera) open
 * single-choice dialogs whose handlers write an int or string back and call refreshItem to rebind
 * that row. Camera labels are built in the constructor, either at once through the old Camera API
 * or later on the main thread once the CameraX provider future completes.
 */
package app.settings;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.camera.core.CameraSelector;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.core.math.MathUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilano.barcodeapp.ui.AppSettings;
import com.prilano.barcodeapp.ui.BarcodeCaptureActivity;
import com.prilano.scan.R;
import com.google.common.util.concurrent.ListenableFuture;

import compat.CameraSupport;
import theme.Themes;
import util.ArrayUtils;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Settings list: a row with the theme color grid followed by the preference rows.
 */
class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingsHolder> {

    /**
     * Passed unchanged to each ThemePickerAdapter created when the theme grid row binds.
     */
    boolean darkTheme = false;
    /**
     * Labels from R.array.search_engines. The last entry is the custom-engine choice: picking it
     * opens CustomEngineDialog instead of storing an index, and any stored index at or past it is
     * shown as the custom string.
     */
    String[] searchEngines;
    /**
     * One label per selectable camera, indexed like the int stored under
     * g_preferences_preferred_camera. On the CameraX path it stays null until loadCameraNames
     * runs, so every reader here checks for null or uses it only after that.
     */
    String[] cameraNames;
    private final PreferencesFragment.ItemSelectListener listener;
    private final PreferencesFragment.ThemeSelectListener themeListener;
    FragmentActivity activity;
    SharedPreferences prefs;
    /**
     * Row shown only while BarcodeCaptureActivity.shouldShowPrivacyOptions() is true. It is kept
     * as one instance so refreshPrivacyPolicy can look it up and remove it.
     */
    PrefItem privacyPolicyItem;
    /**
     * Theme resource ids handed to ThemePickerAdapter, indexed by grid position.
     */
    final int[] themeIds;
    Fragment fragment;

    /**
     * Row order is adapter position. Each PrefItem holds the preference key, the title string id,
     * a description id (-1 hides the description line) and a default value. The default's type
     * must match how the key is read: boolean for checkbox rows, int for the theme, engine and
     * camera choices, and a String for g_search_locale. The first row is the theme color grid, not
     * a preference row.
     */
    private PrefItem[] items =
            {
                    new PrefItem("g_current_light_theme", R.string.color_scheme, -1, 0),
                    new PrefItem("g_preferences_force_theme_preff_mode", R.string.theme, R.string.dark, 0),
                    new PrefItem("g_preferences_play_beep", R.string.preferences_play_beep_title, -1, false),
                    new PrefItem("g_preferences_vibrate", R.string.preferences_vibrate_title, -1, false),
                    new PrefItem("g_preferences_copy_to_clipboard", R.string.preferences_copy_to_clipboard_title, -1, !AppSettings.getInstance().disableClipboardCopy()),
                    new PrefItem("g_preferences_retrieve_url_data", R.string.preferences_retrieve_uri, R.string.preferences_retrieve_uri_desc, !AppSettings.getInstance().disableUrlRetrieval()),
                    new PrefItem("g_preferences_bulk_mode", R.string.preferences_bulk_scan,
                            R.string.preferences_bulk_scan_desc, false),
                    new PrefItem("g_preferences_auto_focus", R.string.preferences_auto_focus_title, -1, true),
                    new PrefItem("g_preferences_touch_to_focus", R.string.preferences_touch_to_focus_title,
                            R.string.preferences_touch_to_focus_summary, true),
                    new PrefItem("g_preferences_remember_duplicates", R.string.keep_duplicates, -1, true),
                    new PrefItem("g_preferences_show_custom_url", R.string.custom_action,
                            R.string.custom_action_explain, false),
                    new PrefItem("g_preferences_open_internal_browser", R.string.inapp_browser, -1,
                            AppSettings.getInstance().useInAppBrowser()),
                    new PrefItem("g_preferences_save_to_history", R.string.history_explainer, -1, true),
                    new PrefItem("g_preferences_auto_load_link", R.string.preferences_auto_load_link_title,
                            R.string.preferences_auto_load_link_summary, false),
                    new PrefItem("g_preferences_preferred_camera", R.string.settings_camera, R.string.settings_camera, 0),
                    new PrefItem("g_preferences_search_engine_selection", R.string.search_engine, R.string.search_engine,
                            0),
                    new PrefItem("g_search_locale", R.string.preferences_product_search_locale, -1, "com"),
            };

    /**
     * A non-null activity is cast to BarcodeCaptureActivity, and activity is dereferenced
     * unconditionally when loading the search engines.
     */
    public SettingsAdapter(FragmentActivity activity, Fragment fragment, int[] themeIds,
                           SharedPreferences prefs,
                           boolean darkThemeSelection, PreferencesFragment.ItemSelectListener listener, PreferencesFragment.ThemeSelectListener themeListener) {
        privacyPolicyItem = new PrefItem("g_preferences_play_pp", R.string.privacy_policy_2, -1, true);
        if (activity != null && ((BarcodeCaptureActivity) activity).shouldShowPrivacyOptions()) {
            // The index passed is items.length - 3, which is 14 for the 17 listed rows; that is
            // the current position of g_preferences_preferred_camera.
            items = ArrayUtils.insert(items, privacyPolicyItem, items.length - 3);
        }
        this.listener = listener;
        this.darkTheme = darkThemeSelection;
        this.themeListener = themeListener;
        this.activity = activity;
        this.prefs = prefs;
        this.themeIds = themeIds;
        this.fragment = fragment;
        searchEngines = activity.getResources().getStringArray(R.array.search_engines);
        if (CameraSupport.useCameraX()) {
            ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(activity);
            // The provider future may complete later, so the label array is filled on the main
            // executor, the same thread that binds rows and builds dialogs.
            cameraProviderFuture.addListener(() ->
                    loadCameraNames(cameraProviderFuture, activity), ContextCompat.getMainExecutor(activity));
        } else {
            // Old Camera API path: one label per camera id, filled synchronously.
            cameraNames = new String[Camera.getNumberOfCameras()];
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            boolean foundAny = false;
            for (int i = 0; i < cameraNames.length; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                // Only the first back-facing camera gets the recommended label; every other camera
                // shows its 1-based number. For cameras facing front, back, back the labels are
                // number 1, recommended 2, number 3.
                cameraNames[i] = activity.getResources().getString(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK && !foundAny ?
                        R.string.settings_camera_recommended :
                        R.string.settings_camera_number, i + 1);
                // Once foundAny is true it stays true, so later back cameras are numbered.
                if (!foundAny) {
                    foundAny = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK;
                }
            }
        }
    }

    /**
     * Counts only the default back and front cameras, so the array has at most two entries. Index
     * 0 is labelled recommended 1 and index 1 number 2, whichever of the two cameras exists. A
     * failure before the array is assigned leaves cameraNames null.
     */
    private void loadCameraNames(ListenableFuture<ProcessCameraProvider> cameraProviderFuture, FragmentActivity activity) {
        try {
            // get() returns at once here because the listener only runs after the future has
            // completed.
            ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
            int totalCams = 0;
            if (cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)) {
                totalCams++;
            }
            if (cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)) {
                totalCams++;
            }
            cameraNames = new String[totalCams];
            if (totalCams > 0) {
                cameraNames[0] = activity.getResources().getString(R.string.settings_camera_recommended, 1);
            }
            if (totalCams > 1) {
                cameraNames[1] = activity.getResources().getString(R.string.settings_camera_number, 2);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void onPrefChanged(int position, CompoundButton compoundButton, boolean checked) {
        Tracker.getInstance().logEvent("settings", "action", items[position].key);
        // The choice rows keep an int in prefs, so writing a boolean under their key would break
        // later getInt calls. The locale key is never excluded here.
        if (!"g_preferences_search_engine_selection".equals(items[position].key) &&
                !"g_preferences_preferred_camera".equals(items[position].key) &&
                !"g_preferences_force_theme_preff_mode".equals(items[position].key)) {
            prefs.edit().putBoolean(items[position].key, checked).
                    apply();
        }
    }

    /**
     * Runs on a click of the custom URL row's checkbox, after the toggle, so enabled is the new
     * checked state. Unchecking only logs.
     */
    private void onOptionClick(int position, boolean enabled, View view) {
        Tracker.getInstance().logEvent("settings", "action", items[position].key);
        if (enabled) {
            InfoDialogs.showCustomUrlDialog(fragment);
        }
    }

    /**
     * Index 0 stores and applies light, 1 dark, and 2 follows the system, matching the order of
     * the labels built in onItemClick. Night mode is applied at once, then the row rebinds to show
     * the new label.
     */
    private void onThemeChosen(int position, DialogInterface dialogInterface, int whichItem) {
        prefs.edit().putInt("g_preferences_force_theme_preff_mode", whichItem).apply();
        AppCompatDelegate.setDefaultNightMode(
                whichItem == 0 ? AppCompatDelegate.MODE_NIGHT_NO
                        : (whichItem == 1) ? AppCompatDelegate.MODE_NIGHT_YES :
                        AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        refreshItem(position);
        dialogInterface.dismiss();
    }

    /**
     * Picking the last engine entry shows CustomEngineDialog and leaves the stored index unchanged
     * here. Any other choice stores its index and rebinds the row. In both cases the index is
     * logged and the dialog closes.
     */
    private void onSearchEngineChosen(int position, DialogInterface dialogInterface, int whichItem) {
        if (whichItem == searchEngines.length - 1) {
            CustomEngineDialog.showIfAbsent(fragment);
        } else {
            prefs.edit().putInt("g_preferences_search_engine_selection", whichItem).apply();
            refreshItem(position);
        }
        Tracker.getInstance().logEvent("custom_search", "" + whichItem);
        dialogInterface.dismiss();
    }

    /**
     * whichItem indexes cameraNames, the same array the dialog listed.
     */
    private void onCameraChosen(int position, DialogInterface dialogInterface, int whichItem) {
        prefs.edit().putInt("g_preferences_preferred_camera", whichItem).apply();
        refreshItem(position);
        dialogInterface.dismiss();
    }

    /**
     * countryCodes entries carry a leading dot, which is dropped before storing, so ".de" is saved
     * as "de" under the row key. g_search_locale_amazon gets the code itself when it is in az,
     * else the buildDomainMap value, else "com". If "at" is not in az, for example, it becomes
     * "de". g_search_locale_ebay gets the code when it is in ebay, else "com".
     */
    private void onLocaleChosen(String[] countryCodes, int position, String[] az, String[] ebay, DialogInterface dialogInterface, int whichCountryCode) {
        String countryCode = countryCodes[whichCountryCode].substring(1);
        prefs.edit().putString(items[position].key, countryCode).apply();
        if (Arrays.asList(az).contains(countryCode)) {
            prefs.edit()
                    .putString("g_search_locale_amazon", countryCode)
                    .apply();
        } else {
            HashMap<String, String> customLocales = buildDomainMap();
            if (customLocales.containsKey(countryCode)) {
                prefs.edit()
                        .putString("g_search_locale_amazon", customLocales.get(countryCode))
                        .apply();
            } else {
                prefs.edit()
                        .putString("g_search_locale_amazon", "com")
                        .apply();
            }
        }
        if (Arrays.asList(ebay).contains(countryCode)) {
            prefs.edit()
                    .putString("g_search_locale_ebay", countryCode)
                    .apply();
        } else {
            prefs.edit()
                    .putString("g_search_locale_ebay", "com")
                    .apply();
        }
        dialogInterface.dismiss();
    }

    /**
     * Row tap handler. Choice rows open a single-choice dialog preselected from prefs, and the
     * custom URL row opens its dialog. The privacy row asks BarcodeCaptureActivity to show its
     * options, with refreshPrivacyPolicy as the callback. Every other row flips its stored
     * boolean. The listener is told about the tap in every branch, before any dialog choice is
     * made.
     */
    private void onItemClick(int position, View view) {
        Tracker.getInstance().logEvent("settings", "action", this.items[position].key);
        AlertDialog.Builder builder;
        if ("g_search_locale".equals(items[position].key)) {
            builder = new AlertDialog.Builder(activity);
            // The stored code has no dot, so it is compared with each entry as "." + code. With no
            // match, the first entry is preselected.
            String itemCountryCode = prefs.getString(items[position].key, (String) items[position].defaultValue);
            String[] countryCodes = activity.getResources().getStringArray(R.array.country_codes);
            int sel = 0;
            for (int i = 0; i < countryCodes.length; i++) {
                if (countryCodes[i].equalsIgnoreCase("." + itemCountryCode)) {
                    sel = i;
                    break;
                }
            }
            final String[] az = activity.getResources().getStringArray(R.array.country_codes_az);
            final String[] ebay = activity.getResources().getStringArray(R.array.country_codes_ebay);
            // The dialog lists R.array.country_codes, the same array as countryCodes, so whichItem
            // indexes countryCodes directly.
            builder.setSingleChoiceItems(R.array.country_codes, sel,
                    (dialogInterface, whichItem) -> onLocaleChosen(countryCodes, position, az, ebay, dialogInterface, whichItem));
            builder.setCancelable(true);
            builder.setNegativeButton(R.string.button_cancel, null);
            builder.show();
        } else if ("g_preferences_force_theme_preff_mode".equals(items[position].key)) {
            builder = new AlertDialog.Builder(activity);
            // Default 2 shows the system-default choice, matching the label order light, dark,
            // system default.
            int sel = prefs.getInt("g_preferences_force_theme_preff_mode", 2);
            final String[] themes = new String[3];
            themes[0] = activity.getResources().getString(R.string.light);
            themes[1] = activity.getResources().getString(R.string.dark);
            themes[2] = activity.getResources().getString(R.string.system_default);
            builder.setSingleChoiceItems(themes, sel,
                    (dialogInterface, whichItem) -> onThemeChosen(position, dialogInterface, whichItem));
            builder.setCancelable(true);
            builder.setNegativeButton(R.string.button_cancel, null);
            builder.show();
        } else if ("g_preferences_search_engine_selection".equals(items[position].key)) {
            builder = new AlertDialog.Builder(activity);
            int sel = prefs.getInt("g_preferences_search_engine_selection", 0);
            builder.setSingleChoiceItems(R.array.search_engines, sel,
                    (dialogInterface, whichItem) -> onSearchEngineChosen(position, dialogInterface, whichItem));
            builder.setCancelable(true);
            builder.setNegativeButton(R.string.button_cancel, null);
            builder.show();
        } else if ("g_preferences_preferred_camera".equals(items[position].key)) {
            builder = new AlertDialog.Builder(activity);
            int sel = prefs.getInt("g_preferences_preferred_camera", 0);
            // Lists cameraNames, whose indexes are the values onCameraChosen stores.
            builder.setSingleChoiceItems(cameraNames, sel,
                    (dialogInterface, whichItem) -> onCameraChosen(position, dialogInterface, whichItem));
            builder.setCancelable(true);
            builder.setNegativeButton(R.string.button_cancel, null);
            builder.show();
        } else if ("g_preferences_show_custom_url".equals(items[position].key)) {
            InfoDialogs.showCustomUrlDialog(fragment);
        } else if ("g_preferences_play_pp".equals(items[position].key)){
            if(activity != null){
                ((BarcodeCaptureActivity)activity).showPrivacyOptions(this::refreshPrivacyPolicy);
            }
        } else {
            // Fallback for checkbox rows, whose defaults are booleans. refreshItem rebinds the row
            // so the checkbox shows the new value. Binding clears the check listener before
            // setChecked, so the rebind does not write the value again.
            boolean currentValue = prefs.getBoolean(items[position].key, (boolean) items[position].defaultValue);
            prefs.edit().putBoolean(items[position].key, !currentValue).apply();
            refreshItem(position);
        }
        if (listener != null) {
            listener.onSelected(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the theme grid row uses view type 1; onCreateViewHolder and onBindViewHolder switch
        // on the same value.
        return "g_current_light_theme".equals(items[position].key) ? 1 : 0;
    }

    /**
     * Maps a country code to the Amazon domain used when Amazon has no storefront for it. Keys are
     * the bare codes that onLocaleChosen stores and matches exactly; ".com.ua" and "com.gi " only
     * repeat "com.ua" and "com.gi" and never match.
     */
    public HashMap<String, String> buildDomainMap() {
        HashMap<String, String> map = new HashMap<>();

        map.put("ad", "es");   //Andorra

        //Common map
        map.put("si", "de");   //Slovenia
        map.put("sk", "de");   //Slovakia
        map.put("al", "de");   //Albania
        map.put("am", "de");   //Armenia
        map.put("at", "de");   //Austria
        map.put("ba", "co.uk");   //Bosnia And Herzegovina
        map.put("bg", "de");   //Bulgaria
        map.put("ch", "de");   //Switzerland
        map.put("cz", "de");   //Czech Republic
        map.put("dk", "de");   //Denmark
        map.put("ee", "de");   //Estonia
        map.put("fi", "de");   //Finland
        map.put("ge", "de");   //Georgia
        map.put("gr", "co.uk");   //Greece
        map.put("hr", "de");   //Croatia
        map.put("hu", "de");   //Hungary
        map.put("ie", "co.uk");   //Ireland
        map.put("is", "co.uk");   //Iceland
        map.put("li", "de");   //Liechtenstein
        map.put("lt", "de");   //Lithuania
        map.put("lu", "de");   //Luxembourg
        map.put("lv", "de");   //Latvia
        map.put("md", "co.uk");   //Moldova, Republic of
        map.put("me", "co.uk");   //Montenegro
        map.put("mk", "de");   //North Macedonia
        map.put("no", "de");   //Norway
        map.put("pl", "de");   //Poland
        map.put("pt", "es");   //Portugal
        map.put("ro", "co.uk");   //Romania
        map.put("se", "de");   //Sweden
        map.put("rs", "co.uk");   //Serbia

        //Custom map
        map.put("com.ua", "de");     //Ukraine -> .com.ua
        map.put("com.mt", "co.uk");  //Malta -> .com.mt
        map.put("com.gi", "co.uk");  //Gibraltar -> .com.gi
        map.put("com.gi ", "co.uk"); //Gibraltar -> .com gi
        map.put(".com.ua", "de");    //Ukraine -> .com.ua
        map.put("co.in", "in");      //India

        return map;
    }

    @Override
    public void onBindViewHolder(@NonNull SettingsHolder holder, int position) {
        // Theme grid row: the column count is the usable width divided by the swatch size, at
        // least 6. Leftover width becomes a bottom gap under each swatch.
        if (holder.viewType == 1) {
            ThemesHolder themesHolder = (ThemesHolder) holder;
            DisplayMetrics displaymetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            float listSize = activity.getResources().getDimension(R.dimen.theme_list_element_size);
            float spaceHorizontal = displaymetrics.widthPixels -
                    (int) (activity.getResources().getDimension(R.dimen.text_margin) * 2);
            // Example: 1000 px of usable width and 120 px swatches give floor(8.33) = 8 columns,
            // leaving 40 px, so each swatch gets a 5 px bottom offset. With 200 px swatches,
            // floor(5) = 5 is raised to 6, the remainder is -200, and the offset clamps to 0.
            int totalCols = Math.max(1, (int) Math.floor(spaceHorizontal / listSize));
            if (totalCols < 6) {
                totalCols = 6;
            }
            float remainingSpaceHorizontal = spaceHorizontal - listSize *totalCols;
            // When the column count equals the number of themes, no spacing is added.
            float spacing = totalCols == Themes.themes.length ? 0 : remainingSpaceHorizontal / totalCols;
            float finalSpacing = Math.max(0, spacing);
            // A recycled grid keeps its old decorations, so removing them all first stops the
            // offsets from stacking on each rebind.
            themesHolder.themesList.setAdapter(null);
            while (themesHolder.themesList.getItemDecorationCount() > 0) {
                themesHolder.themesList.removeItemDecorationAt(0);
            }
            themesHolder.themesList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                           @NonNull RecyclerView parent,
                                           @NonNull RecyclerView.State state) {
                    outRect.top = 0;
                    outRect.bottom = (int) finalSpacing;
                }
            });
            themesHolder.themesList.setLayoutManager(new GridLayoutManager(activity, totalCols));
            // A new adapter is made on each bind, so the selected mark is read from prefs again.
            ThemePickerAdapter adapter = new ThemePickerAdapter(activity, themeIds,
                    prefs, darkTheme, themeListener);
            themesHolder.themesList.setAdapter(adapter);
        } else {
            final ItemHolder itemHolder = (ItemHolder) holder;
            // Cleared before any setChecked, so a recycled holder's old listener cannot write this
            // row's value under another row's key.
            itemHolder.checkBox.setOnCheckedChangeListener(null);
            itemHolder.title.setText(items[position].title);
            // A description id of -1 hides the line. The choice rows reuse the line to show their
            // current value.
            itemHolder.desc.setVisibility(items[position].description != -1 ? View.VISIBLE : View.GONE);
            if (items[position].description != -1) {
                if ("g_preferences_force_theme_preff_mode".equals(items[position].key)) {
                    int sel = prefs.getInt("g_preferences_force_theme_preff_mode", 2);
                    int stringId = sel == 0 ?
                            R.string.light :
                            (sel == 1) ?
                                    R.string.dark :
                                    R.string.system_default;
                    itemHolder.desc.setText(stringId);
                } else if ("g_preferences_search_engine_selection".equals(items[position].key)) {
                    int sel = prefs.getInt("g_preferences_search_engine_selection", 0);
                    // Indexes at or beyond the last entry mean the custom engine, shown from
                    // g_preferences_search_engine_custom_string.
                    String engine = sel >= searchEngines.length - 1 ?
                            prefs.getString("g_preferences_search_engine_custom_string", "") :
                            searchEngines[sel];
                    itemHolder.desc.setText(engine);
                } else if ("g_preferences_preferred_camera".equals(items[position].key)) {
                    int sel = prefs.getInt("g_preferences_preferred_camera", 0);
                    // The stored index is clamped into the label array, so 3 with two labels shows
                    // the second. With no labels yet, 0 shows recommended 1 and any other value
                    // shows number 2, matching the CameraX labels.
                    String cameraName =
                            (cameraNames != null && cameraNames.length > 0) ?
                            cameraNames[MathUtils.clamp(sel, 0, cameraNames.length - 1)] :
                            sel == 0 ?
                            activity.getResources().getString(R.string.settings_camera_recommended, 1) :
                            activity.getResources().getString(R.string.settings_camera_number, 2);
                    itemHolder.desc.setText(cameraName);
                } else {
                    itemHolder.desc.setText(items[position].description);
                }
            }
            if ("g_search_locale".equals(items[position].key)) {
                itemHolder.bigTitle.setText(items[position].title);
            }
            // && binds tighter than ||, so the custom URL row hides its box only while
            // g_preferences_custom_url_string is empty or equals R.string.http. The choice and
            // privacy rows always hide it. INVISIBLE keeps the space the box takes.
            itemHolder.checkBox.setVisibility(
                    ("g_search_locale".equals(items[position].key)
                            || "g_preferences_show_custom_url".equals(items[position].key) &&
                            (activity.getResources().getString(R.string.http)
                                    .equals(prefs.getString("g_preferences_custom_url_string", ""))
                                    || "".equals(prefs.getString("g_preferences_custom_url_string", "")))
                            || "g_preferences_preferred_camera".equals(items[position].key)
                            || "g_preferences_search_engine_selection".equals(items[position].key)
                            || "g_preferences_force_theme_preff_mode".equals(items[position].key)
                            || "g_preferences_play_pp".equals(items[position].key)
                    ) ?
                            View.INVISIBLE : View.VISIBLE);
            // The locale row shows its title in bigTitle and hides the regular title.
            itemHolder.bigTitle.setVisibility("g_search_locale".equals(items[position].key) ?
                    View.VISIBLE : View.GONE);
            itemHolder.title.setVisibility("g_search_locale".equals(items[position].key) ?
                    View.GONE : View.VISIBLE);
            // Cleared so a recycled custom URL holder cannot open the dialog from another row's
            // box.
            itemHolder.checkBox.setOnClickListener(null);
            if (!"g_search_locale".equals(items[position].key)
                    &&  !"g_preferences_preferred_camera".equals(items[position].key)
                    &&  !"g_preferences_search_engine_selection".equals(items[position].key)
                    &&  !"g_preferences_force_theme_preff_mode".equals(items[position].key)) {
                // Every row reaching here needs a boolean default, including the privacy and
                // custom URL rows.
                itemHolder.checkBox.setChecked(prefs.getBoolean(items[position].key, (boolean) items[position].defaultValue));
                itemHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                        onPrefChanged(position, buttonView, isChecked));
                // The click comes after the toggle, so onOptionClick opens the custom URL dialog
                // only when the box has just been checked.
                if ("g_preferences_show_custom_url".equals(items[position].key)) {
                    itemHolder.checkBox.setOnClickListener((view) -> onOptionClick(position, itemHolder.checkBox.isChecked(), view));
                }
            } else {
                itemHolder.checkBox.setOnCheckedChangeListener(null);
            }
            // The lambdas capture the bound position, so any insert into or removal from items
            // needs a rebind to refresh them.
            itemHolder.root.setOnClickListener(null);
            itemHolder.root.setOnClickListener((view) -> onItemClick(position, view));
        }
    }

    @Override
    public SettingsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View type 1 gets the theme grid layout and all others the preference item layout. The
        // type is stored on the holder so onBindViewHolder can pick the cast.
        View view = inflater.inflate(viewType == 1 ?
                R.layout.fragment_prefs_themes : R.layout.fragment_prefs_item, parent, false);
        SettingsHolder holder;
        if (viewType == 1) {
            holder = new ThemesHolder(view);
        } else {
            holder = new ItemHolder(view);
        }
        holder.viewType = viewType;
        return holder;
    }

    /**
     * Called after the privacy options flow. If the privacy row should show and is absent, it is
     * inserted at index items.length - 3; if it should not show, it is removed. Then everything
     * rebinds, since positions shift. If the row is already present, the method returns without
     * notifying. Any exception is caught and ignored.
     */
    public void refreshPrivacyPolicy() {
        try {
            if(activity != null) {
                if (((BarcodeCaptureActivity) activity).shouldShowPrivacyOptions()) {
                    for (int i = 0; i < items.length; i++) {
                        if (items[i].equals(privacyPolicyItem)) {
                            return;
                        }
                    }
                    items = ArrayUtils.insert(items, privacyPolicyItem, items.length - 3);
                } else {
                    items = ArrayUtils.remove(items, privacyPolicyItem);
                }
            }
            notifyDataSetChanged();
        } catch (Throwable t){

        }
    }

    /**
     * Rebinds one row, which rereads its value from prefs.
     */
    void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * Base holder. viewType is set in onCreateViewHolder and read in onBindViewHolder to pick the
     * cast.
     */
    public class SettingsHolder extends RecyclerView.ViewHolder {
        public int viewType = 0;

        public SettingsHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for the theme grid row; themesList gets a new ThemePickerAdapter on each bind.
     */
    public class ThemesHolder extends SettingsHolder {
        public final View root;
        public final TextView title;
        public final RecyclerView themesList;

        public ThemesHolder(View itemView) {
            super(itemView);
            root = itemView;
            title = root.findViewById(R.id.titleBig);
            themesList = root.findViewById(R.id.themes_list);
        }
    }

    /**
     * Holder for preference rows; bigTitle replaces title only for the locale row.
     */
    public class ItemHolder extends SettingsHolder {
        public final View root;
        public final TextView title;
        public final TextView desc;
        public final CheckBox checkBox;
        public final TextView bigTitle;

        public ItemHolder(View itemView) {
            super(itemView);
            root = itemView;
            title = root.findViewById(R.id.title);
            desc = root.findViewById(R.id.desc);
            checkBox = root.findViewById(R.id.checkbox);
            bigTitle = root.findViewById(R.id.titleBig);
        }
    }
}
