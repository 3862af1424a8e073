/*
 * Wraps the default SharedPreferences. The save directory is read from the preferences and falls
 * back to a "QRCodes" folder on external storage, and the contact image path is built from that
 * same default folder.
 */
package qr.create;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;

public class Preferences {
	public static final String KEY_SAVEDIR = "savedir";
	public static final String KEY_MYCONTACT = "mycontact";
	public static final String KEY_MYCONTACT_TEXT = "mycontacttext";

	public static final String MYCONTACTFILE = "mycontact.png";
	/**
	 * Static and shared by all instances; each constructor call sets it again, so it is set once
	 * any Preferences exists.
	 */
	public static String DEF_SAVEDIR = "";

	SharedPreferences prefs;

	public Preferences(Activity context) {

		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		DEF_SAVEDIR = Environment.getExternalStorageDirectory() + File.separator + "QRCodes";

	}

	public String getSaveDir() {
		return prefs.getString(KEY_SAVEDIR, DEF_SAVEDIR);

	}

	public String getMyContact() {
		// Always under the default folder, never under the saved-dir setting; for example,
		// external storage + "/QRCodes/mycontact.png".
		return DEF_SAVEDIR + File.separator + MYCONTACTFILE;

	}
}
