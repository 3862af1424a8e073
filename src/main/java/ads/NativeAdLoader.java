/*
 * Loads one Google Mobile Ads native ad at a time, keeps it, binds it into a NativeAdView on
 * request and refreshes it through a Handler. loadAd starts a request, and its success or failure
 * callback records lastLoadTime, clears the loading flag, reports to loadListener and calls
 * scheduleLoad. scheduleLoad posts refreshTask for about 3599 s after the last load, and
 * refreshTask calls loadAd again. These steps share the loading, scheduled and paused flags and
 * lastLoadTime. The Handler is built in a field initializer, so this object must be constructed on
 * a thread with a Looper, and refreshes run on that thread.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

public class NativeAdLoader {


    Context context;
    AdDataListener paidEventListener;
    LoadResultListener loadListener;
    /**
     * True from the moment refreshTask is posted until it runs or cancelScheduled removes it.
     */
    boolean scheduled = false;
    /**
     * 3599000 ms is 3599 s, one second under an hour.
     */
    final long REFRESH_INTERVAL_MS = 3599000;
    /**
     * Zero until the first load callback, so isExpired starts true and the first scheduleLoad is
     * raised to the 1000 ms minimum.
     */
    long lastLoadTime = 0;
    /**
     * Replaced only by a successful load, so after a failure the older ad stays shown.
     */
    NativeAd nativeAd;
    /**
     * When true, scheduleLoad removes any pending refresh and posts none, which stops the refresh
     * cycle until scheduleLoad is called again with this false.
     */
    public boolean paused = false;
    AdCallback  callback;
    private Handler handler = new Handler();
    public NativeAdLoader( Context context, AdDataListener paidEventListener,LoadResultListener loadListener){
        this.context = context;
        this.paidEventListener = paidEventListener;
        this.loadListener =  loadListener;

    }
    /**
     * Read only while the request options are built, so a change applies from the next loadAd.
     */
    boolean adChoicesRight = true;

    /**
     * Called just before the field is reassigned, so the old ad is released before its reference
     * is lost.
     */
    private void destroyNativeAd(){
        if(nativeAd !=null){
            nativeAd.destroy();
        }
    }

    /**
     * Registers the asset views with the NativeAdView, fills their text and icon, and calls
     * setNativeAd last, after the views are set. The ids must name a TextView, a TextView, a
     * Button and an ImageView, or a ClassCastException is thrown.
     */
    private void populateAdView( NativeAd nativeAd, NativeAdView adView, int headerId, int bodyId, int callToActionId, int iconId ){

        // Set ad assets.

        adView.setHeadlineView(adView.findViewById(headerId));
        adView.setBodyView(adView.findViewById(bodyId));
        adView.setCallToActionView(adView.findViewById(callToActionId));
        adView.setIconView(adView.findViewById( iconId));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());


        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());


        NativeAd.Image icon = nativeAd.getIcon();

        // An ad without an icon hides the icon view rather than leaving an image from an earlier
        // ad.
        if (icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }
    public void showAd( ViewGroup parent, Activity context, int nativeAdLayoutId, int nativeAdId,  int headerId, int bodyId, int callToActionId, int iconId){

        try{
            // A missing view or a bad cast throws and is swallowed below, so nothing is shown and
            // no error surfaces.
            NativeAdView adView = (NativeAdView) parent.findViewById(nativeAdId);
            adView.setVisibility(nativeAd != null?View.VISIBLE:View.GONE);
            if(    nativeAd  !=  null){
                populateAdView(nativeAd, adView, headerId, bodyId, callToActionId, iconId );
            }
        }catch(Throwable e){
        }
    }
    public void scheduleLoad()
    {
        // Cancelling first leaves at most one refreshTask pending, however often this is called.
        cancelScheduled();
        if (scheduled || paused) {
            return;
        }
        scheduled = true;
        // Waits out the rest of the interval: for a load 600000 ms ago the delay is 3599000 -
        // 600000 = 2999000 ms, and an overdue or never-loaded case is raised to 1000 ms.
        long delay = lastLoadTime + REFRESH_INTERVAL_MS - System.currentTimeMillis();
        if (delay < 1000) delay = 1000;
        Log.v("load_native_ads","schedule native ads:: " + delay );
        handler.postDelayed(refreshTask, delay);
    }
    public  void cancelScheduled() {
        if ( scheduled) {
            scheduled = false;

            handler.removeCallbacks(refreshTask);
        }
    }
    /**
     * True once more than 3599000 ms have passed since the last load callback, and also before any
     * load has finished.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() - lastLoadTime > REFRESH_INTERVAL_MS;
    }
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            //keep adview in ram,new adview ad will replace when it load successful
            if( context !=null )
            {
                try{
                    loadAd( context );
                    // Cleared after loadAd returns. The load callbacks then queue the next
                    // refresh.
                    scheduled = false;
                }catch(Throwable e)
                {
                }
            }

        }
    };



    /**
     * Set while a request is in flight, so overlapping calls to loadAd return at once; each load
     * callback clears it.
     */
    boolean loading = false;
    /**
     * Only starts the request, with a fixed ad unit, muted video start and the AdChoices icon in
     * the top right or top left corner per adChoicesRight. The outcome arrives later through the
     * listeners below.
     */
    public void loadAd( Context context) {
        try{
            Log.v("load_native_ads","loading ads:: " + REFRESH_INTERVAL_MS );

            if(loading){
                return;
            }
            loading = true;
            AdLoader.Builder builder = new AdLoader.Builder(context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {

                            try{
                                // Recorded first so that the scheduleLoad at the end measures the
                                // next refresh from this load.
                                lastLoadTime = System.currentTimeMillis();
                                loading = false;
                                destroyNativeAd();
                                NativeAdLoader.this.nativeAd = nativeAd;
                                nativeAd.setOnPaidEventListener( new PaidEventListener( NativeAdLoader.this));
                               // An ad counts as loaded only with both a headline and an icon. An
                               // ad missing either is still kept and shown, but loadListener is
                               // not called and only a log line is written.
                               boolean isLoaded =   !( nativeAd.getHeadline()== null || nativeAd.getIcon() == null );
                               if (isLoaded) {
                                   loadListener.onLoadResult(isLoaded);
                               }else{
                                   Log.v("load_native_ads","loaded ads:: " + nativeAd.toString() );
                               }
                                // loadListener must be non-null: if anything in this block throws,
                                // the exception is swallowed and this call is skipped, so no
                                // further refresh is queued.
                                scheduleLoad();
                            }
                            catch (Throwable e){

                                }
                        }
                    });
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    try{
                        loading = false;
                        loadListener.onLoadResult(false);
                        // A failure also resets lastLoadTime, so the retry waits the full 3599000
                        // ms rather than the 1000 ms minimum.
                        lastLoadTime = System.currentTimeMillis();
                        scheduleLoad();
                    }catch(Throwable e){}


                }
            })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                                    // Methods in the NativeAdOptions.Builder class can be
                                    // used here to specify individual options settings.
                                            .setVideoOptions(new VideoOptions.Builder()
                                                    .setStartMuted( true)
                                                    .build())
                                            .setAdChoicesPlacement(adChoicesRight?NativeAdOptions.ADCHOICES_TOP_RIGHT:NativeAdOptions.ADCHOICES_TOP_LEFT)
                                            .build())
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());

        }catch(Throwable e){
            }
    }
    public void setAdChoicesRight(boolean adChoicesRight) {
        this.adChoicesRight = adChoicesRight;
    }
    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }
}
