package welledex;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import channel.CallHelper;
import channel.Decoder;

import com.AppHelper;

import io.UpdateDialogHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Entry point daIvik starts a background task that fetches JSON from CallHelper.updateUrl(). When
 * the response's enable flag is true, the task builds the title, message, download link and a
 * numbered changelog, then shows a custom dialog. Most steps run only when a helper's check()
 * value falls on one side of zero.
 */
public class update {
    // Encoded string table, decoded on use by the helper classes.
    private static final short[] ENCODED = {957, 913, 912, 906, 923, 902, 906, 990, 913, 908, 990, 959, 942, 951, 990,
            939, 940, 946, 990, 919, 909, 990, 919, 912, 904, 927, 914, 919, 922, 688, 703, 693, 675, 702, 696, 693,
            767, 696, 703, 677, 692, 703, 677, 767, 688, 690, 677, 696, 702, 703, 767, 647, 664, 660, 646, 3026, 2999,
            2999, 2999, 2999, 2999, 2999, 1976, 2013, 2013, 2013, 2013, 2013, 2013, 2184, 2203, 2203, 2203, 2203, 2203,
            2203, 1322, 1337, 1337, 1337, 1337, 1337, 1337, 3006, 3035, 3035, 3035, 3035, 3035, 3035, -8251, -9704,
            -8251, -9709, -8251, -9689, -8251, -9692, -8251, -9705, -8251, -9688, 2000, -8251, -9711, -8251, -9710,
            -8251, -9702};

    /**
     * Returns the 109-entry table only when CallHelper.check() is negative, otherwise null. Slices
     * are taken by offset and length (0+29, 29+26, 55+7, 62+7, 69+7, 76+7, 83+7, 90+19) and end
     * exactly at 109, so editing the array means moving every later offset.
     */
    public static short[] strings() {
        return CallHelper.check() < 0 ? ENCODED : null;
    }

    /**
     * Casts the untyped arguments and forwards them to showUpdateDialog only when Decoder.check()
     * is negative; an argument of the wrong runtime type fails here with ClassCastException.
     */
    public static void requestUpdateDialog(Object context, Object title, Object message, Object changelog, Object downloadUrl) {
        if (Decoder.check() < 0) {
            showUpdateDialog((Context) context, (String) title, (String) message, (String) changelog, (String) downloadUrl);
        }
    }

    /**
     * Runs the task only when UpdateDialogHelper.check() is positive and returns the started task;
     * otherwise the task never executes and null comes back.
     */
    public static AsyncTask executeTask(Object task, Object params) {
        return UpdateDialogHelper.check() > 0 ? ((VersionCheckTask) task).execute((Object[]) params) : null;
    }

    /**
     * The null check comes first because the context is kept by the task and later used to build
     * the dialog. Its message is the first 29 table entries decoded with key 1022.
     */
    public static void daIvik(Context context) {
        if (context == null) {
            throw new IllegalArgumentException(UpdateDialogHelper.decode(strings(), 0, 29, 1022));
        }
        // Starts the task and returns at once, so the dialog can appear only later, from
        // onPostExecute. The empty Void array becomes the params array that doInBackground
        // receives.
        executeTask(new VersionCheckTask(context, CallHelper.updateUrl()), new Void[0]);
    }

    /**
     * Raw AsyncTask subclass whose Object-typed overrides forward through static helpers to typed
     * overloads, so the framework's calls reach the JSON-specific code.
     */
    private static class VersionCheckTask extends AsyncTask {
        /**
         * Its 216 entries are sliced the same way in contiguous runs from 0+3 up to 190+26; each
         * decode call pairs a slice with its own key.
         */
        private static final short[] ENCODED = {2768, 2770, 2755, 3196, 3147, 3147, 3158, 3147, 3097, 3167, 3164, 3149,
                3162, 3153, 3152, 3159, 3166, 3097, 3165, 3160, 3149, 3160, 3075, 3097, 2823, 2850, 2870, 2867, 2854,
                2871, 2835, 2865, 2854, 2875, 2852, 2875, 2854, 2859, 2011, 2046, 2026, 2031, 2042, 2027, 1999, 2029,
                2042, 2023, 2040, 2023, 2042, 2039, 2548, 2542, 2504, 2541, 2553, 2556, 2537, 2552, 1091, 1118, 1091,
                1115, 1106, 1343, 1306, 1294, 1291, 1310, 1295, 1354, 1323, 1308, 1291, 1283, 1286, 1291, 1288, 1286,
                1295, 1987, 2000, 1991, 1990, 2012, 2010, 2011, 949, 910, 907, 910, 911, 919, 910, 960, 950, 901, 914,
                915, 905, 911, 910, 2634, 2639, 2651, 2654, 2635, 2650, 2666, 2637, 2643, 1794, 1795, 1813, 1797, 1812,
                1807, 1814, 1810, 1807, 1801, 1800, 1777, 1791, 1685, 420, 389, 458, 398, 399, 409, 393, 408, 387, 410,
                414, 387, 389, 388, 458, 395, 412, 395, 387, 390, 395, 392, 390, 399, 452, 3025, 3056, 3007, 3050, 3055,
                3067, 3070, 3051, 3066, 3007, 3070, 3049, 3070, 3062, 3059, 3070, 3069, 3059, 3066, 1725, 1674, 1674,
                1687, 1674, 1752, 1672, 1689, 1674, 1675, 1681, 1686, 1695, 1752, 1714, 1707, 1719, 1718, 1730, 1752,
                2808, 2777, 2710, 2770, 2775, 2754, 2775, 2710, 2756, 2771, 2773, 2771, 2783, 2752, 2771, 2770, 2710,
                2768, 2756, 2777, 2779, 2710, 2807, 2790, 2815, 2712};
        /**
         * Held until onPostExecute so the dialog is built with the context that started the check.
         */
        private final Context context;
        private final String apiUrl;

        public VersionCheckTask(Context context, String apiUrl) {
            this.context = context;
            this.apiUrl = apiUrl;
        }

        /**
         * Calls the typed onPostExecute only when AppHelper.check() is negative, so with any other
         * value a finished check shows nothing.
         */
        public static void callOnPostExecute(Object task, Object result) {
            if (AppHelper.check() < 0) {
                ((VersionCheckTask) task).onPostExecute((JSONObject) result);
            }
        }

        /**
         * Returns the stored context only when AppHelper.check() is negative, otherwise null,
         * which then reaches the dialog code.
         */
        public static Context contextOf(Object task) {
            return AppHelper.check() < 0 ? ((VersionCheckTask) task).context : null;
        }

        /**
         * Runs the typed network overload only when UpdateDialogHelper.check() is zero or more;
         * otherwise the result is null and onPostExecute takes its null branch.
         */
        public static JSONObject callDoInBackground(Object task, Object params) {
            return UpdateDialogHelper.check() >= 0 ? ((VersionCheckTask) task).doInBackground((Void[]) params) : null;
        }

        /**
         * Gives the URL only when CallHelper.check() is zero or less; a null here makes new URL
         * throw, and doInBackground then returns null.
         */
        public static String apiUrlOf(Object task) {
            return CallHelper.check() <= 0 ? ((VersionCheckTask) task).apiUrl : null;
        }

        public static short[] taskStrings() {
            return AppHelper.check() <= 0 ? ENCODED : null;
        }

        /**
         * Second gate before the dialog: both this method and requestUpdateDialog test
         * Decoder.check() before showUpdateDialog runs.
         */
        public static void showUpdate(Object context, Object title, Object message, Object changelog, Object downloadUrl) {
            if (Decoder.check() < 0) {
                update.requestUpdateDialog((Context) context, (String) title, (String) message, (String) changelog, (String) downloadUrl);
            }
        }

        /**
         * The cast holds because execute passes along the Void array created in daIvik.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return callDoInBackground(this, (Void[]) params);
        }

        /**
         * Performs a blocking request on the worker thread. Any failure, such as a bad URL, an I/O
         * error, exceeding either timeout or unparsable JSON, ends in the catch and yields null.
         */
        @SuppressWarnings("deprecation")
        protected JSONObject doInBackground(Void... voids) {
            try {
                HttpURLConnection connection = (HttpURLConnection) Helper.openConnection(new URL(apiUrlOf(this)));
                // Request method comes from entries 0 to 2 with key 2711.
                AppHelper.setRequestMethod(connection, Decoder.decode(taskStrings(), 0, 3, 2711));
                // Both timeouts are 5000 ms, so a silent server fails after about five seconds per
                // phase instead of hanging the task.
                AppHelper.setConnectTimeout(connection, 5000);
                AppHelper.setReadTimeout(connection, 5000);

                BufferedReader reader = new BufferedReader(new InputStreamReader(CallHelper.getInputStream(connection)));
                StringBuilder builder = new StringBuilder();
                // Lines are appended without separators, so newlines are dropped; this is harmless
                // for JSON, where line breaks are only whitespace.
                String line;
                while ((line = Helper.readLine(reader)) != null) AppHelper.append(builder, line);
                AppHelper.close(reader);

                return new JSONObject(Helper.asString(builder));
            } catch (Exception e) {
                StringBuilder errorMsg = new StringBuilder();
                AppHelper.append(errorMsg, Helper.decode(taskStrings(), 3, 21, 3129));
                AppHelper.append(errorMsg, AppHelper.getMessage(e));
                Helper.asString(errorMsg);
                CallHelper.decode(taskStrings(), 24, 14, 2898);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            callOnPostExecute(this, (JSONObject) result);
        }

        /**
         * Runs on the main thread after doInBackground. A null result, a false or missing enable
         * flag, and an exception while reading fields each end without a dialog.
         */
        protected void onPostExecute(JSONObject result) {
            CallHelper.decode(taskStrings(), 38, 14, 1934);
            if (result != null) {
                try {
                    String enabledKey = UpdateDialogHelper.decode(taskStrings(), 52, 8, 2461);
                    // optBoolean with a false default means a missing or non-boolean flag counts
                    // as disabled.
                    if (CallHelper.optBoolean(result, enabledKey, false)) {
                        // Title and message fall back to fixed decoded texts when their keys are
                        // absent, so the dialog always has text to show.
                        String title = Helper.optString(result, Decoder.decode(taskStrings(), 60, 5, 1079),
                                Decoder.decode(taskStrings(), 65, 16, 1386));
                        String message = Helper.optString(result, Helper.decode(taskStrings(), 81, 7, 1973),
                                CallHelper.decode(taskStrings(), 88, 15, 992));
                        String downloadUrl = Helper.optString(result, CallHelper.decode(taskStrings(), 103, 9, 2623),
                                CallHelper.defaultValue());
                        // When the array key is missing, the helper yields null and the else
                        // branch supplies a fixed 25-entry fallback text instead.
                        JSONArray changesArray = UpdateDialogHelper.optJSONArray(result, CallHelper.decode(taskStrings(), 112, 11, 1894));
                        StringBuilder changelog = new StringBuilder();
                        if (changesArray != null) {
                            for (int i = 0; i < CallHelper.length(changesArray); i++) {
                                // Each entry becomes its 1-based index, a two-entry separator, the
                                // item text and a one-entry terminator. For example, two items
                                // produce "1", separator, first item, terminator, "2", separator,
                                // second item, terminator.
                                CallHelper.append(changelog, i + 1);
                                AppHelper.append(changelog, CallHelper.decode(taskStrings(), 123, 2, 1759));
                                AppHelper.append(changelog, AppHelper.getString(changesArray, i));
                                AppHelper.append(changelog, Helper.decode(taskStrings(), 125, 1, 1695));
                            }
                        } else AppHelper.append(changelog, Helper.decode(taskStrings(), 126, 25, 490));

                        // The changelog is turned into a String only here, after the loop or the
                        // fallback has finished it.
                        showUpdate(contextOf(this), title, message, Helper.asString(changelog), downloadUrl);
                    } else {
                        Helper.decode(taskStrings(), 151, 19, 2975);
                    }
                } catch (Exception e) {
                    StringBuilder excMsg = new StringBuilder();
                    AppHelper.append(excMsg, Decoder.decode(taskStrings(), 170, 20, 1784));
                    AppHelper.append(excMsg, AppHelper.getMessage(e));
                    Helper.asString(excMsg);
                }
            } else {
                Helper.decode(taskStrings(), 190, 26, 2742);
            }
        }
    }

    /**
     * Builds the dialog in code with no layout resource. The outer table's colour slices are
     * shared: colorBg fills the panel and colours the button text, while colorMsg colours the
     * message and fills the button.
     */
    private static void showUpdateDialog(Context ctx, String title, String message, String changelog, String downloadUrl) {
        final Dialog dialog = new Dialog(ctx);
        CallHelper.setCancelable(dialog, true);

        LinearLayout layout = new LinearLayout(ctx);
        // Orientation 1 is LinearLayout.VERTICAL, so the children stack in the order they are
        // added: title, message, changelog, button.
        CallHelper.setOrientation(layout, 1);
        Helper.setPadding(layout, 48, 60, 48, 48);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the panel fills the width and grows to
        // fit its content.
        Helper.setLayoutParams(layout, new LinearLayout.LayoutParams(-1, -2));

        GradientDrawable bg = new GradientDrawable();
        String colorBg = CallHelper.decode(strings(), 55, 7, 3057);
        Helper.setColor(bg, Helper.parseColor(colorBg));
        CallHelper.setCornerRadius(bg, 30.0F);
        AppHelper.setStroke(bg, 4, Helper.parseColor(Decoder.decode(strings(), 62, 7, 1947)));
        Helper.setBackground(layout, bg);

        TextView tvTitle = new TextView(ctx);
        CallHelper.setText(tvTitle, title);
        Helper.setTextSize(tvTitle, 20.0F);
        // Gravity 17 is CENTER, which centres the title text both horizontally and vertically.
        UpdateDialogHelper.setGravity(tvTitle, 17);
        CallHelper.setTextColor(tvTitle, Helper.parseColor(Helper.decode(strings(), 69, 7, 2219)));
        UpdateDialogHelper.setLayoutParams(tvTitle, new LinearLayout.LayoutParams(-1, -2));
        AppHelper.addView(layout, tvTitle);

        TextView tvMsg = new TextView(ctx);
        CallHelper.setText(tvMsg, message);
        Helper.setTextSize(tvMsg, 14.0F);
        UpdateDialogHelper.setGravity(tvMsg, 17);
        String colorMsg = Helper.decode(strings(), 76, 7, 1289);
        CallHelper.setTextColor(tvMsg, Helper.parseColor(colorMsg));
        UpdateDialogHelper.setLayoutParams(tvMsg, new LinearLayout.LayoutParams(-1, -2));
        AppHelper.addView(layout, tvMsg);

        TextView tvChangelog = new TextView(ctx);
        CallHelper.setText(tvChangelog, changelog);
        Helper.setTextSize(tvChangelog, 14.0F);
        CallHelper.setTextColor(tvChangelog, Helper.parseColor(UpdateDialogHelper.decode(strings(), 83, 7, 2973)));
        // Only the changelog gets 32 px top and bottom padding, which spaces it from the message
        // above and the button below.
        AppHelper.setPadding(tvChangelog, 0, 32, 0, 32);
        AppHelper.addView(layout, tvChangelog);

        Button btnDownload = new Button(ctx);
        CallHelper.setButtonText(btnDownload, CallHelper.decode(strings(), 90, 19, 2032));
        Helper.setTextColor(btnDownload, Helper.parseColor(colorBg));
        AppHelper.setTextSize(btnDownload, 14.0F);

        GradientDrawable btnBg = new GradientDrawable();
        Helper.setColor(btnBg, Helper.parseColor(colorMsg));
        CallHelper.setCornerRadius(btnBg, 20.0F);
        CallHelper.setBackground(btnDownload, btnBg);

        // Button width is 60% of the screen width
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                (int) (Helper.widthPixels(CallHelper.getDisplayMetrics(CallHelper.getResources(ctx))) * 0.6), -2);
        // Width is 60 percent of the display width; on a 1080-pixel-wide screen, (int)(1080 * 0.6)
        // gives 648 px, and gravity 17 centres the button.
        btnParams.gravity = 17;
        UpdateDialogHelper.setButtonLayoutParams(btnDownload, btnParams);

        // The intent is sent only for a non-empty URL, using the action from entries 29 to 54. The
        // dialog is dismissed and onUpdateDialogClosed is called even when no URL was given.
        CallHelper.setOnClickListener(btnDownload, (View.OnClickListener) view -> {
            if (Decoder.check() < 0) {
                if (!AppHelper.isEmpty(downloadUrl)) {
                    Uri uri = CallHelper.parseUri(downloadUrl);
                    String action = Decoder.decode(strings(), 29, 26, 721);
                    AppHelper.startActivity(ctx, new Intent(action, uri));
                }
                AppHelper.dismiss(dialog);
                UpdateDialogHelper.onUpdateDialogClosed(ctx);
            }
        });
        AppHelper.addView(layout, btnDownload);

        UpdateDialogHelper.setContentView(dialog, layout);
        // getWindow may return null before the dialog is attached, so the guard avoids a
        // NullPointerException. ColorDrawable(0) is fully transparent, letting the rounded
        // GradientDrawable show as the visible edge.
        if (CallHelper.getWindow(dialog) != null) {
            CallHelper.setBackgroundDrawable(CallHelper.getWindow(dialog), new ColorDrawable(0));
        }

        // The dismiss listener also runs on back-press or outside-touch cancellation, which
        // setCancelable(true) allows, so the close callback fires even when the button is never
        // pressed.
        AppHelper.setOnDismissListener(dialog, (DialogInterface.OnDismissListener) dialogInterface -> {
            if (CallHelper.check() <= 0) {
                UpdateDialogHelper.onUpdateDialogClosed(ctx);
            }
        });

        // show is called last so that the content view, window background and both listeners are
        // in place before the dialog appears.
        UpdateDialogHelper.show(dialog);
    }
}
