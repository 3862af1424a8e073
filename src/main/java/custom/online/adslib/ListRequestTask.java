/*
 * Posts to an ad server on a background thread and reads back a JSON array of apps. On the UI
 * thread it picks the first app that is neither installed nor listed as already shown, then loads
 * its "imgurl" image through the Volley ImageLoader. On success it shows AddDialogFragment and
 * appends the app's "appid" to a list kept in private preferences. Each path that shows nothing
 * calls onDialogClickListener.onCancelClick when a listener is set. Stored ids that the server no
 * longer returns are pruned on each run.
 */
package custom.online.adslib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListRequestTask extends AsyncTask<String, String, String> {

    public static final String TAG_AD_DIALOG = "AD_DIALOG";
    /**
     * Posted with no body; the strings passed to execute are not used.
     */
    String url = "https://adserver.example/newad/ad.php";
    Context ctx;
    /**
     * Optional and set before execute. It is told onCancelClick whenever no dialog appears, and is
     * handed to the dialog otherwise.
     */
    public AddDialogFragment.OnDialogClickListener onDialogClickListener;

    public static final String PREFS_NAME = "ADS_APPS";
    /**
     * Holds a JSON array of {"appid": ...} objects for apps already shown.
     */
    public static final String PREFS_JSON_KEY = "jsonData";

    SharedPreferences prefs;

    public ListRequestTask(Context context) {
        super();
        ctx = context;
        prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        InputStream is = null;
        String json = null;

        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            is = httpEntity.getContent();
        } catch (Exception e) {
            e.printStackTrace();
            // onPostExecute reports the missing result on the UI thread
            return null;
        }

        try {
            // Bytes are decoded as ISO-8859-1. Lines are joined without separators, which JSON
            // tolerates.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is,
                    "iso-8859-1"));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            json = sb.toString();
        } catch (Exception e) {
            // json is assigned only after the whole body is read, so a read error leaves it null
            // and the task cancels.
            Log.e("Buffer Error", "Error converting result " + e.toString());
        } finally {
            try {
                is.close();
            } catch (Exception ignored) {
            }
        }

        return json;
    }


    /**
     * True when the package is installed; the GET_META_DATA flag only affects the info that is
     * discarded.
     */
    public boolean isPackageExisted(String targetPackage) {
        PackageManager pm = ctx.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(final String json) {

        if (json == null) {
            if (onDialogClickListener != null)
                onDialogClickListener.onCancelClick();
            return;
        }

        try {
            JSONArray jsa = new JSONArray(json);

            if (jsa.length() > 0) {

                JSONObject chosenApp = null;
                JSONArray jsonData = null;

                // With a stored list, an app qualifies only if its appid is not stored and it is
                // not installed. Example: server [a, b], stored [a], b not installed gives b.
                if (prefs.getString(PREFS_JSON_KEY, null) != null) {

                    String data = prefs.getString(PREFS_JSON_KEY, null);

                    jsonData = new JSONArray(data);


                    for (int i = 0; i < jsa.length(); i++) {

                        JSONObject jo = jsa.getJSONObject(i);
                        boolean ok = true;

                        for (int j = 0; j < jsonData.length(); j++) {

                            JSONObject jo2 = jsonData.getJSONObject(j);

                            if (jo.getString("appid").equals(jo2.getString("appid"))
                                    || isPackageExisted(jo.getString("appid"))) {
                                ok = false;
                            }

                        }

                        // A stored empty array leaves ok true without any installed test, so the
                        // installed test is applied here.
                        if (jsonData.length() == 0) {
                            if (!isPackageExisted(jo.getString("appid"))) {
                                chosenApp = jo;
                                break;
                            }
                        } else if (ok) {
                            chosenApp = jo;
                            break;
                        }

                    }

                    // drop stored ids that are no longer in the server list
                    JSONArray newJsonData = new JSONArray();

                    for (int i = 0; i < jsonData.length(); i++) {
                        JSONObject jo = jsonData.getJSONObject(i);


                        // A plain substring test for the quoted id on the raw response. Any quoted
                        // occurrence, in any field, keeps the entry.
                        if (json.contains("\"" + jo.getString("appid") + "\"")) {

                            newJsonData.put(jo);

                        }
                    }
                    // Preferences are rewritten only when at least one entry was dropped.
                    if (newJsonData.length() != jsonData.length()) {

                        jsonData = newJsonData;
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(PREFS_JSON_KEY, jsonData.toString());
                        editor.commit();
                    }


                } else {
                    // First run, with nothing stored: the first app that is not installed is
                    // chosen.
                    for (int i = 0; i < jsa.length(); i++) {

                        JSONObject jo = jsa.getJSONObject(i);


                        if (!isPackageExisted(jo.getString("appid"))) {

                            chosenApp = jo;
                            break;
                        }
                    }
                }

                // Every listed app is installed or was already shown.
                if (chosenApp == null) {
                    if (onDialogClickListener != null)
                        onDialogClickListener.onCancelClick();
                    return;
                }

                ImageLoader mImageLoader = VolleySingleton.getInstance(ctx).getImageLoader();
                final String packageId = chosenApp.getString("appid");
                final String appURL = chosenApp.getString("imgurl");
                // Holds the pruned list, or null when nothing is stored yet. It is captured for
                // the callback to append to.
                final JSONArray passJsonData=jsonData;

                // Volley may first call onResponse with isImmediate true and a null bitmap on a
                // cache miss, then again with the image. The null check skips the empty call.
                mImageLoader.get(appURL,
                        new ImageLoader.ImageListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (onDialogClickListener != null)
                                    onDialogClickListener.onCancelClick();
                            }

                            @Override
                            public void onResponse(ImageLoader.ImageContainer response,
                                                   boolean isImmediate) {

                                if (response.getBitmap() != null)
                                    try {

                                        // ctx must be a FragmentActivity. The id is recorded only
                                        // after show returns.
                                        AddDialogFragment.newInstance(
                                                response.getBitmap(), packageId, onDialogClickListener
                                        ).show(
                                                ((FragmentActivity) ctx).getSupportFragmentManager(),
                                                "AdsDialog");

                                        // Appending the id keeps this app from being chosen again
                                        // on later runs.
                                        if (passJsonData != null) {

                                            JSONObject jo = new JSONObject();

                                            try {
                                                jo.put("appid", packageId);
                                                passJsonData.put(jo);

                                                SharedPreferences.Editor editor = prefs.edit();
                                                editor.putString(PREFS_JSON_KEY, passJsonData.toString());
                                                editor.commit();

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                        } else {
                                            // Nothing stored yet, so the list starts as a
                                            // one-element array.
                                            JSONObject jo = new JSONObject();
                                            JSONArray ja = new JSONArray();

                                            try {
                                                jo.put("appid", packageId);
                                                ja.put(jo);

                                                SharedPreferences.Editor editor = prefs.edit();
                                                editor.putString(PREFS_JSON_KEY, ja.toString());
                                                editor.commit();

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }catch(IllegalStateException ignored){
                                        // show throws IllegalStateException once the activity has
                                        // saved its state. No dialog appears and nothing is
                                        // recorded.
                                        if (onDialogClickListener != null)
                                            onDialogClickListener.onCancelClick();
                                    }


                            }

                        });

            } else if (onDialogClickListener != null)
                onDialogClickListener.onCancelClick();

        } catch (Exception e) {
            // Covers malformed JSON and missing "appid" or "imgurl" fields.
            if (onDialogClickListener != null)
                onDialogClickListener.onCancelClick();
            e.printStackTrace();
        }
    }

}
