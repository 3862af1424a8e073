package com.selteren.speedremoveads;

import OooO00o.OooO00o_2;

import OooO0OO.OooO0OO_2;

import OooO0o0.OooO;
import OooO0o0.OooOO0;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;

public class RMApplication extends MultiDexApplication {

    @Override
    public final void onCreate() {
        super.onCreate();
        OooOO0 store = OooOO0.OooO00o();
        try {
            InputStream input = getAssets().open(OooO00o_2.OooO0O0("", ""));
            StringBuffer stringBuffer = new StringBuffer();
            if (input != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(input);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    stringBuffer.append(readLine);
                }
                input.close();
            }
            if (!TextUtils.isEmpty(stringBuffer.toString())) {
                // The asset is encoded; decode it into a JSON array of entries
                JSONArray entries = new JSONArray(OooO00o_2.OooO0O0(stringBuffer.toString(), OooO00o_2.OooO0O0("", "")));
                for (int i = 0; i < entries.length(); i++) {
                    store.OooO00o.add(entries.getString(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HandlerThread handlerThread = new HandlerThread(OooO00o_2.OooO0O0("", ""));
        handlerThread.start();
        new Handler(handlerThread.getLooper()).postDelayed(new OooO0OO_2(this, 2), 1000L);
        registerActivityLifecycleCallbacks(new OooO());
    }
}
