package qr.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.click;
import static testing.Screens.decode;
import static testing.Screens.follow;
import static testing.Screens.idle;
import static testing.Screens.setText;
import static testing.Screens.text;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;

import com.prilano.scan.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import qr.create.encode.QREncodeActivity;
import qr.create.fragments.GenerateFragmentFactory;
import qr.create.fragments.map.MainMapsActivity;

/**
 * Native graphics make the code picture real pixels, so zxing can read it back from the view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GenerateActivityTest {

	/**
	 * Builds the generate screen for one form type, then creates, starts and resumes it.
	 */
	static GenerateActivity open(int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenerateActivity.class)
				.putExtra(GenerateFragmentFactory.KEY_GENERATE_FRAG, type);
		return Robolectric.buildActivity(GenerateActivity.class, intent).setup().get();
	}

	/**
	 * Form fields are looked up under this view because ids such as R.id.title also appear in the
	 * screen's title bar.
	 */
	static View form(GenerateActivity activity) {
		return activity.findViewById(R.id.generate_content);
	}

	/** Presses generate and reads the shown code back; the code and the contents under it agree. */
	public static String generate(GenerateActivity activity) throws Exception {
		QREncodeActivity encode = encode(activity);
		String code = decode((ImageView) encode.findViewById(R.id.image_view));
		assertEquals(code, text(encode.getWindow().getDecorView(), R.id.contents_text_view));
		return code;
	}

	/**
	 * Presses generate and opens the screen it started, which must be the encode screen.
	 */
	static QREncodeActivity encode(GenerateActivity activity) {
		click(activity, R.id.generate);
		return follow(activity, QREncodeActivity.class);
	}

	@Test
	public void webLinkAndTextAreEncodedAsTyped() throws Exception {
		GenerateActivity link = open(GenerateFragmentFactory.FRAGMENT_WEBLINK);
		setText(form(link), R.id.text, "https://example.com/a?b=c");
		// The link's query part comes through unchanged.
		assertEquals("https://example.com/a?b=c", generate(link));

		GenerateActivity text = open(GenerateFragmentFactory.FRAGMENT_TEXT);
		setText(form(text), R.id.text, "Hello, world");
		assertEquals("Hello, world", generate(text));
	}

	@Test
	public void emptyFormShowsAMessageInsteadOfACode() {
		// With nothing typed there is no picture, only a message, and save is hidden, so no empty
		// file can be written.
		QREncodeActivity encode = encode(open(GenerateFragmentFactory.FRAGMENT_TEXT));
		assertNull(((ImageView) encode.findViewById(R.id.image_view)).getDrawable());
		assertTrue(text(encode.getWindow().getDecorView(), R.id.contents_text_view).startsWith("Nothing to encode"));
		assertEquals(View.GONE, encode.findViewById(R.id.save).getVisibility());
	}

	@Test
	public void emailIsAMailtoUntilItHasASubjectOrBody() throws Exception {
		GenerateActivity mail = open(GenerateFragmentFactory.FRAGMENT_EMAIL);
		setText(form(mail), R.id.email, "ann@example.com");
		// An address with no subject or body gives the short mailto form.
		assertEquals("mailto:ann@example.com", generate(mail));
		setText(form(mail), R.id.title, "Hi; there");
		setText(form(mail), R.id.text, "See you");
		// A ';' in the subject is backslash-escaped because ';' ends a MATMSG field. The Java
		// "\\;" is the two characters \;.
		assertEquals("MATMSG:TO:ann@example.com;SUB:Hi\\; there;BODY:See you;;", generate(mail));
	}

	@Test
	public void smsAndPhone() throws Exception {
		GenerateActivity sms = open(GenerateFragmentFactory.FRAGMENT_SMS);
		setText(form(sms), R.id.phone, "+15551234");
		assertEquals("SMSTO:+15551234", generate(sms));
		setText(form(sms), R.id.text, "on my way");
		// The message follows the number after a second colon.
		assertEquals("SMSTO:+15551234:on my way", generate(sms));

		GenerateActivity phone = open(GenerateFragmentFactory.FRAGMENT_PHONE);
		setText(form(phone), R.id.phone, "+15551234");
		assertEquals("tel:+15551234", generate(phone));
	}

	@Test
	public void wifiEscapesItsFieldsAndMarksAHiddenNetwork() throws Exception {
		GenerateActivity wifi = open(GenerateFragmentFactory.FRAGMENT_WIFI);
		setText(form(wifi), R.id.ssid, "Home;Net");
		setText(form(wifi), R.id.pass, "pa:ss");
		((Spinner) form(wifi).findViewById(R.id.network_type)).setSelection(1);
		// Spinner position 1 gives T:WEP. Both ';' and ':' in the SSID and password are
		// backslash-escaped.
		assertEquals("WIFI:T:WEP;S:Home\\;Net;P:pa\\:ss;;", generate(wifi));
		((CheckBox) form(wifi).findViewById(R.id.is_hidden)).setChecked(true);
		// H:true appears only while hidden is checked, and always before the closing ;;.
		assertEquals("WIFI:T:WEP;S:Home\\;Net;P:pa\\:ss;H:true;;", generate(wifi));
	}

	@Test
	public void eventGivesDatesOnlyWhenAllDay() throws Exception {
		GenerateActivity event = open(GenerateFragmentFactory.FRAGMENT_CALENDAR);
		setText(form(event), R.id.title, "Party");
		setText(form(event), R.id.location, "Home");
		String code = generate(event);
		// A timed event gives UTC date-times with seconds and a trailing Z.
		assertTrue(code, code.matches("BEGIN:VEVENT\nSUMMARY:Party\nDTSTART:\\d{8}T\\d{6}Z\nDTEND:\\d{8}T\\d{6}Z\nLOCATION:Home\nEND:VEVENT"));
		((CheckBox) form(event).findViewById(R.id.event_all_day)).setChecked(true);
		// All day gives bare yyyyMMdd dates of today in the default zone, with no time part.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		assertEquals("BEGIN:VEVENT\nSUMMARY:Party\nDTSTART:" + today + "\nDTEND:" + today + "\nLOCATION:Home\nEND:VEVENT", generate(event));
	}

	/** The start as the form shows it, read in the zone, in the code's UTC form without seconds. */
	static String shownStart(GenerateActivity event, String zone) throws Exception {
		// For example, 10:30 shown and read in GMT+03:00 gives T0730. Seconds are left off because
		// the form shows only minutes, so the caller matches with contains().
		SimpleDateFormat shown = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		shown.setTimeZone(TimeZone.getTimeZone(zone));
		SimpleDateFormat utc = new SimpleDateFormat("yyyyMMdd'T'HHmm");
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		return "DTSTART:" + utc.format(shown.parse(text(form(event), R.id.event_start_date) + " " + text(form(event), R.id.event_start_time)));
	}

	@Test
	public void eventTimesAreReadInTheDeviceZoneUntilAnotherIsChosen() throws Exception {
		// TimeZone.setDefault is JVM-wide, so the old zone is restored in finally to keep it out
		// of later tests.
		TimeZone device = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+03:00"));
		try {
			GenerateActivity event = open(GenerateFragmentFactory.FRAGMENT_CALENDAR);
			String code = generate(event);
			assertTrue(code, code.contains(shownStart(event, "GMT+03:00")));
			Spinner zones = (Spinner) form(event).findViewById(R.id.time_zones);
			// The zone entry is found by its label, not by a fixed position in the list.
			int plusFive = 0;
			while (!((String) zones.getItemAtPosition(plusFive)).startsWith("(UTC + 05:00)"))
				plusFive++;
			zones.setSelection(plusFive);
			// Lets the selection's listener run before generating again.
			idle();
			code = generate(event);
			assertTrue(code, code.contains(shownStart(event, "GMT+05:00")));
		} finally {
			TimeZone.setDefault(device);
		}
	}

	@Test
	public void locationNeedsNumbers() throws Exception {
		GenerateActivity location = open(GenerateFragmentFactory.FRAGMENT_LOCATION);
		setText(form(location), R.id.lat, "48.85");
		setText(form(location), R.id.lng, "2.35");
		setText(form(location), R.id.query, "Cafe");
		// The query goes after the coordinates as ?q=.
		assertEquals("geo:48.85,2.35?q=Cafe", generate(location));
		setText(form(location), R.id.query, "");
		// An empty query leaves off the ?q part entirely.
		assertEquals("geo:48.85,2.35", generate(location));
		setText(form(location), R.id.lat, "north");
		// A latitude that is not a number gives no picture.
		assertNull(((ImageView) encode(location).findViewById(R.id.image_view)).getDrawable());
	}

	@Test
	public void gpsButtonFillsTheLastFix() throws Exception {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The provider is enabled and given a fix before the form opens, so pressing gps can read
		// the last fix.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(10.5);
		fix.setLongitude(-20.25);
		fix.setTime(System.currentTimeMillis());
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		GenerateActivity location = open(GenerateFragmentFactory.FRAGMENT_LOCATION);
		click(location, R.id.gps);
		assertEquals("geo:10.5,-20.25", generate(location));

		// no fix at the start; one arrives while the form is shown
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		GenerateActivity later = open(GenerateFragmentFactory.FRAGMENT_LOCATION);
		// Here the fix arrives only after the form opened; idle delivers it.
		shadowOf(manager).simulateLocation(fix);
		idle();
		click(later, R.id.gps);
		assertEquals("geo:10.5,-20.25", generate(later));
	}

	@Test
	public void mapTapFillsThePlace() throws Exception {
		GenerateActivity location = open(GenerateFragmentFactory.FRAGMENT_LOCATION);
		// The map opens for a result; its intent is kept so the result can be handed back to it.
		form(location).findViewById(R.id.map).performClick();
		Intent toMap = shadowOf(location).peekNextStartedActivityForResult().intent;
		MainMapsActivity maps = follow(location, MainMapsActivity.class);
		idle();
		View map = maps.findViewById(R.id.map);
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point, a quarter of the width and height in, make a tap.
		// The test expects the map to give 45.0,-90.0 for it.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, map.getWidth() / 4f, map.getHeight() / 4f, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, map.getWidth() / 4f, map.getHeight() / 4f, 0));
		assertTrue(maps.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(maps).getResultCode());
		// The map's result is not routed back on its own here, so it is given to the form by hand.
		shadowOf(location).receiveResult(toMap, Activity.RESULT_OK, shadowOf(maps).getResultIntent());
		assertEquals("geo:45.0,-90.0", generate(location));
	}

	@Test
	public void contactTypedInEncodesTheFieldsOnScreen() throws Exception {
		GenerateActivity contact = open(GenerateFragmentFactory.FRAGMENT_CONTACT_NEW);
		setText(form(contact), R.id.name, "Ann Lee");
		ViewGroup phones = (ViewGroup) form(contact).findViewById(R.id.phone_container);
		ViewGroup mails = (ViewGroup) form(contact).findViewById(R.id.email_container);
		// Each click on a title adds one row: one phone row and two email rows.
		form(contact).findViewById(R.id.phone_title).performClick();
		form(contact).findViewById(R.id.email_title).performClick();
		form(contact).findViewById(R.id.email_title).performClick();
		assertEquals(1, phones.getChildCount());
		assertEquals(2, mails.getChildCount());
		setText(phones.getChildAt(0), R.id.data, "555 1234");
		setText(mails.getChildAt(0), R.id.data, "old@example.com");
		setText(mails.getChildAt(1), R.id.data, "ann@example.com");
		// Removing the first email row leaves only the second address in the code.
		mails.getChildAt(0).findViewById(R.id.remove).performClick();
		setText(form(contact), R.id.note, "met: at work");
		// The ':' in the note is backslash-escaped.
		assertEquals("MECARD:N:Ann Lee;TEL:555 1234;EMAIL:ann@example.com;NOTE:met\\: at work;;", generate(contact));
	}

	@Test
	public void saveWritesTheCodeIntoTheSaveFolder() throws Exception {
		// The save folder is set before the screens open, so save writes there.
		File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "codes");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(Preferences.KEY_SAVEDIR, folder.getPath()).commit();
		GenerateActivity text = open(GenerateFragmentFactory.FRAGMENT_TEXT);
		setText(form(text), R.id.text, "keep me");
		QREncodeActivity encode = encode(text);
		click(encode, R.id.save);
		// Exactly one file is written, and its picture decodes to the typed text.
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		assertEquals("keep me", decode(BitmapFactory.decodeFile(saved[0].getPath())));
	}
}
