/*
 * Turns each paid event from the ad SDK into a Bundle and passes it to the owning loader's
 * paidEventListener, doing nothing when that listener is null.
 */
package ads;

import android.os.Bundle;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;

class PaidEventListener implements OnPaidEventListener {
    final NativeAdLoader loader;
    PaidEventListener(NativeAdLoader loader){
        this.loader = loader;
    }
    @Override
    public void onPaidEvent(final AdValue adValue) {
        try {
            if (loader.paidEventListener != null) {
                Bundle extras = new Bundle();
                // Converts micros to currency units: 2500 micros become 0.0025.
                extras.putDouble("value", adValue.getValueMicros() / 1000000d);
                extras.putLong("valuemicros", adValue.getValueMicros());
                extras.putString("currency", adValue.getCurrencyCode());
                extras.putInt("precision", adValue.getPrecisionType());
                extras.putString("adunitid", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                // Read from the loader when the event fires, so the network name comes from
                // whatever ad the loader holds at that moment.
                NativeAd nativeAd = loader.nativeAd;
                if (nativeAd != null && nativeAd.getResponseInfo() != null)
                    extras.putString("network", loader.nativeAd.getResponseInfo().getMediationAdapterClassName());
                loader.paidEventListener.onAdData(extras);
            }

        } catch (Throwable t) {

        }
    }
}
