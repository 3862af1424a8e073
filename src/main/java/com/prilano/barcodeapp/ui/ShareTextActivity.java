/*
 * Receives a share intent, turns it into an intent for BarcodeCaptureActivity flagged with the
 * share extra, starts it and finishes at once. CSV types are passed on with their clip data or
 * data URI. Other types pass their clip data and also put the first clip item's text in the text
 * extra, reading it from the item's URI when the item carries no text.
 */
package com.prilano.barcodeapp.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.prilano.scan.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ShareTextActivity extends AppCompatActivity {

    /**
     * Extra key under which the shared text is passed to the capture activity.
     */
    public static String textExtra = "text";
    /**
     * Extra key for the boolean marking the capture activity as started from a share.
     */
    public static String shareExtra = "share";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_text);

        Intent intent = getIntent();
        Uri data = intent.getData();
        String type = intent.getType();

        Intent captureIntent = new Intent(this, BarcodeCaptureActivity.class);
        captureIntent.putExtra(shareExtra, true);
        Log.v("share", type);

        // CSV shares are forwarded as-is; other shares are read as text
        if ("text/comma-separated-values".equals(type) || "text/csv".equals(type)) {
            captureIntent.setType(type);
            if ((intent.getClipData() != null) && (intent.getClipData().getItemCount() > 0)) {
                captureIntent.setClipData(intent.getClipData());
            } else {
                // With no clip items, the intent's data URI is forwarded instead, and it may be
                // null.
                captureIntent.setData(intent.getData());
            }

        } else {
            // Non-CSV shares without clip items reach the capture activity with only the share
            // flag set.
            if ((intent.getClipData() != null) && (intent.getClipData().getItemCount() > 0)) {
                captureIntent.setType(type);
                captureIntent.setClipData(intent.getClipData());

                // Only the first clip item is read; later items travel only in the clip data.
                CharSequence text = intent.getClipData().getItemAt(0).getText();
                if (text == null) {
                    Uri itemUri = intent.getClipData().getItemAt(0).getUri();
                    try {
                        StringBuilder extText = new StringBuilder();
                        InputStream is = getContentResolver().openInputStream(itemUri);
                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                        String line;
                        boolean first = true;
                        // Lines are joined with "\n\r" between them and none at the end, so "a"
                        // and "b" give "a\n\rb".
                        while ((line = br.readLine()) != null) {
                            if (first) {
                                extText.append(line);
                                first = false;
                            } else {
                                extText.append('\n').append('\r');
                                extText.append(line);
                            }
                        }
                        br.close();
                        text = extText.toString();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                if (text != null) {
                    captureIntent.putExtra(textExtra, text);
                }
            }
        }

        startActivity(captureIntent);

        // Finishing keeps this relay activity off the back stack.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
