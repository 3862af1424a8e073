/*
 * Callback interface that receives ad-related data packed in an Android Bundle.
 */
package ads;

import android.os.Bundle;

public interface AdDataListener {
    public void onAdData(final Bundle adData);
}
