package qr.create;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens the app's page in the store. */
public final class AppRater {

	private AppRater() {
	}

	public static void rateApp(Activity activity) {
		// The market: scheme opens the store at this package's page.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
