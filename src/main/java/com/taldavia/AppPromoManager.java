/*
 * Singleton that, inside a window given by two date strings, sets a stored pro flag in the default
 * shared preferences and shows a toast the first time. CheckPromoPeriod must run first, because it
 * assigns the static preferences that hasPromo reads. It returns early, granting nothing, when
 * TaldaviaUnlockTools.isTaldaviaUnlockable is false.
 */
package com.taldavia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AppPromoManager {

    /**
     * Preference keys for the granted flag and for the toast-already-shown marker.
     */
    public static final String KEY_PROMO = "~!@adasdasdsfgsadgt2344fsdagdsg";
    public static final String KEY_PROMO_TOAST = "~!@adasdasdsfgsadgt2344fsdagdsg123123123123";
    public static SharedPreferences preferences;
    static AppPromoManager instance = new AppPromoManager();
    /**
     * Both bounds are parsed with the pattern "MM dd HH:mm:ss z yyyy". A string in another layout
     * throws ParseException, which is only printed, and nothing is granted.
     */
    String startDateString = "05 12 00:00:00 GMT+02:00 2015";
    String endDateString = "05 27 19:00:00 GMT+02:00 2015";


    private AppPromoManager(){

    }

    public static AppPromoManager getInstance()
    {
        return instance;
    }


    /**
     * Replaces the window on the shared instance, so later one-argument calls also use these
     * bounds.
     */
    public void CheckPromoPeriod(Activity a,String start,String end){
        startDateString=start;
        endDateString=end;

        CheckPromoPeriod(a);
    }
    public void CheckPromoPeriod(Activity a){
        // Assigned before the unlockable check, so hasPromo can read the stored flag even when the
        // check returns early.
        preferences = PreferenceManager.getDefaultSharedPreferences(a.getApplicationContext());
        if(!TaldaviaUnlockTools.isTaldaviaUnlockable(a)){
            return;
        }


        SimpleDateFormat sdf = new SimpleDateFormat("MM dd HH:mm:ss z yyyy");
        try {
            Date startDate = sdf.parse(startDateString);
            Date endDate = sdf.parse(endDateString);

            TimeZone tz = TimeZone.getTimeZone("GMT+02:00");
            Calendar c = Calendar.getInstance(tz);

            long timestamp = c.getTime().getTime();

            // Both bounds are inclusive; the current instant is compared as epoch milliseconds.
            if(timestamp>=startDate.getTime() && timestamp<=endDate.getTime()) {

                if(!preferences.getBoolean(KEY_PROMO_TOAST,false)){

                    Toast.makeText(a, "You have now the Pro version, thanks to App of the Day", Toast.LENGTH_LONG).show();

                    preferences.edit().putBoolean(KEY_PROMO_TOAST, true).commit();
                }


                    // Written on every in-window call and never cleared here, so the flag stays
                    // true after the window ends.
                    preferences.edit().putBoolean(KEY_PROMO, true).commit();


                }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false until CheckPromoPeriod has assigned preferences in this process.
     */
    public boolean hasPromo(){
        if(preferences!=null)
            return preferences.getBoolean(KEY_PROMO,false);
        else
            return false;
    }

}
