package result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

/**
 * Makes the handler of a decoded result, and names the keys under which the generators and the
 * encoder pass their fields.
 */
public final class ResultHandlerFactory {

	/** the bundle extra that fills a generator form */
	public static final String KEY_DATA = "data";

	/**
	 * The same keys are written by the edit button and read by the generator forms. Renaming one
	 * breaks prefilling on both sides.
	 */
	public static final String KEY_WEBSITE = "website";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_SUBJECT = "subject";
	public static final String KEY_BODY = "body";
	public static final String KEY_PHONE = "phone";
	public static final String KEY_MESSAGE = "message";
	/**
	 * This key holds a String for phone and SMS codes and a String[] for contacts. Readers must
	 * pick by type. KEY_WEBSITE and KEY_EMAIL work the same way.
	 */
	public static final String KEY_PHONENUMBERS = "phonenumbers";
	public static final String KEY_NAMES = "names";
	public static final String KEY_ADDRESSES = "addresses";
	public static final String KEY_ORG = "org";
	public static final String KEY_NOTE = "note";
	public static final String KEY_LAT = "lat";
	public static final String KEY_LNG = "lng";
	public static final String KEY_QUERY = "query";
	public static final String KEY_TITLE = "title";
	public static final String KEY_SUMMARY = "summary";
	public static final String KEY_START = "start";
	public static final String KEY_END = "end";
	public static final String KEY_ISSTARTALLDAY = "isstartallday";
	public static final String KEY_LOCATION = "location";
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_SSID = "ssid";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_NETWORKENCRYPTION = "networkencryption";
	public static final String KEY_ISHIDDEN = "ishidden";

	private ResultHandlerFactory() {
	}

	public static ResultHandler makeResultHandler(Activity activity, Result rawResult) {
		// ResultParser picks the type from the raw text. Anything it does not recognise falls to
		// the handler's text case.
		return new ResultHandler(activity, ResultParser.parseResult(rawResult));
	}
}
