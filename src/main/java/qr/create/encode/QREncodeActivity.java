package qr.create.encode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prilano.scan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import example.qrcode.Utils;

import qr.create.Preferences;

import result.ResultHandlerFactory;

/**
 * Shows the QR code of what a generator sent ("ENCODE_TYPE" and its data) with its contents; the
 * save button writes it as a PNG into the save folder. A "mycontact" extra names the file that the
 * card is written to at once.
 */
public class QREncodeActivity extends Activity implements View.OnClickListener {

	/** Escapes the characters that separate fields in MECARD, MATMSG and WIFI codes. */
	static final Formatter ESCAPE = new Formatter() {
		@Override
		public String format(String content) {
			// Trims, then puts a backslash before each \ ; , : and "; e.g. a;b becomes a\;b. Needs
			// non-null content.
			return content.trim().replaceAll("([\\\\;,:\"])", "\\\\$1");
		}
	};

	Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_encode);
		Utils.loadAdd(this);
		Utils.setTitleBar(this, "QR CODE");
		TextView contentsView = (TextView) findViewById(R.id.contents_text_view);
		View save = findViewById(R.id.save);
		// Null means missing or empty data; the screen then shows a hint and no save button.
		String contents = encodeContents(getIntent());
		if (contents == null) {
			contentsView.setText("Nothing to encode: fill in the form first.");
			save.setVisibility(View.GONE);
			return;
		}
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		try {
			// A square of seven eighths of the shorter screen side; e.g. 1080 gives 945 pixels.
			bitmap = encodeAsBitmap(contents, Math.min(metrics.widthPixels, metrics.heightPixels) * 7 / 8);
		} catch (WriterException e) {
			contentsView.setText("This is too long for a QR code.");
			save.setVisibility(View.GONE);
			return;
		}
		((ImageView) findViewById(R.id.image_view)).setImageBitmap(bitmap);
		contentsView.setText(contents);
		save.setOnClickListener(this);
		String myContact = getIntent().getStringExtra("mycontact");
		// A my-contact card is written at once to the given file, without pressing save.
		if (myContact != null)
			save(new File(myContact));
	}

	@Override
	public void onClick(View v) {
		// Named by the current time in milliseconds, so saves do not overwrite each other unless
		// they fall in the same millisecond.
		save(new File(new Preferences(this).getSaveDir(), "QR_" + System.currentTimeMillis() + ".png"));
	}

	void save(File file) {
		// The mkdirs result is not checked; a missing folder shows up as the IOException below.
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				// PNG is lossless, so the quality of 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				// Closed even when compress throws.
				out.close();
			}
			Toast.makeText(this, "Saved to " + file, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(this, "Could not save to " + file, Toast.LENGTH_LONG).show();
		}
	}

	static Bitmap encodeAsBitmap(String contents, int size) throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		// The text is encoded as UTF-8 bytes, so characters outside Latin-1 are kept.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// The writer fills size by size with whole modules and a white margin, and can return a
		// larger matrix when the code needs it.
		BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, size, size, hints);
		int width = matrix.getWidth(), height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	/** The text of the code, or null when there is nothing to encode. */
	static String encodeContents(Intent intent) {
		String type = intent.getStringExtra("ENCODE_TYPE");
		// Gives geo:lat,lng, plus ?q= and the query when one is given; e.g. geo:52.5,13.4?q=cafe.
		if ("LOCATION_TYPE".equals(type)) {
			Bundle data = intent.getBundleExtra("ENCODE_DATA");
			// Both coordinates must be present, otherwise there is nothing to encode.
			if (!data.containsKey(ResultHandlerFactory.KEY_LAT) || !data.containsKey(ResultHandlerFactory.KEY_LNG))
				return null;
			String geo = "geo:" + data.getDouble(ResultHandlerFactory.KEY_LAT) + "," + data.getDouble(ResultHandlerFactory.KEY_LNG);
			String query = data.getString(ResultHandlerFactory.KEY_QUERY);
			return query == null || query.length() == 0 ? geo : geo + "?q=" + query;
		}
		if ("CALENDAR_EVENT".equals(type)) {
			Bundle data = intent.getBundleExtra("ENCODE_DATA");
			// All-day events give a date only, in the calendar's own zone; timed ones are
			// converted to UTC with a Z suffix.
			boolean allDay = data.getBoolean(ResultHandlerFactory.KEY_ISSTARTALLDAY);
			StringBuilder event = new StringBuilder("BEGIN:VEVENT\n");
			append(event, "SUMMARY:", data.getString(ResultHandlerFactory.KEY_TITLE), "\n", null);
			// Start and end must be present; summary, location and description are left out when
			// blank.
			event.append("DTSTART:").append(formatDate((Calendar) data.getSerializable(ResultHandlerFactory.KEY_START), allDay)).append('\n');
			event.append("DTEND:").append(formatDate((Calendar) data.getSerializable(ResultHandlerFactory.KEY_END), allDay)).append('\n');
			append(event, "LOCATION:", data.getString(ResultHandlerFactory.KEY_LOCATION), "\n", null);
			append(event, "DESCRIPTION:", data.getString(ResultHandlerFactory.KEY_DESCRIPTION), "\n", null);
			return event.append("END:VEVENT").toString();
		}
		if ("CONTACT_TYPE".equals(type)) {
			Bundle data = intent.getBundleExtra("ENCODE_DATA");
			// Each field ends with ';' and the card with one more; values are escaped, and each
			// list entry becomes its own field, e.g. MECARD:N:x;TEL:1;TEL:2;;.
			StringBuilder card = new StringBuilder("MECARD:");
			append(card, "N:", data.getString(ResultHandlerFactory.KEY_NAMES), ";", ESCAPE);
			appendAll(card, "TEL:", data.getStringArrayList(ResultHandlerFactory.KEY_PHONENUMBERS));
			appendAll(card, "EMAIL:", data.getStringArrayList(ResultHandlerFactory.KEY_EMAIL));
			appendAll(card, "ADR:", data.getStringArrayList(ResultHandlerFactory.KEY_ADDRESSES));
			appendAll(card, "URL:", data.getStringArrayList(ResultHandlerFactory.KEY_WEBSITE));
			appendAll(card, "ORG:", data.getStringArrayList(ResultHandlerFactory.KEY_ORG));
			appendAll(card, "NOTE:", data.getStringArrayList(ResultHandlerFactory.KEY_NOTE));
			return card.append(';').toString();
		}
		if ("WIFI_TYPE".equals(type)) {
			// Reads plain extras, not the data bundle; SSID and password are escaped and must be
			// present, the type is not escaped, and H:true appears only for hidden networks.
			return "WIFI:T:" + intent.getStringExtra(ResultHandlerFactory.KEY_NETWORKENCRYPTION)
					+ ";S:" + ESCAPE.format(intent.getStringExtra(ResultHandlerFactory.KEY_SSID))
					+ ";P:" + ESCAPE.format(intent.getStringExtra(ResultHandlerFactory.KEY_PASSWORD))
					+ (intent.getBooleanExtra(ResultHandlerFactory.KEY_ISHIDDEN, false) ? ";H:true" : "") + ";;";
		}
		if ("SMS_TYPE".equals(type)) {
			String message = intent.getStringExtra(ResultHandlerFactory.KEY_MESSAGE);
			String sms = "SMSTO:" + intent.getStringExtra(ResultHandlerFactory.KEY_PHONE);
			// SMSTO:number, or SMSTO:number:message when a message is given; an empty message
			// still adds the colon.
			return message == null ? sms : sms + ":" + message;
		}
		// The remaining types send their data as a string extra; empty data means nothing to
		// encode.
		String data = intent.getStringExtra("ENCODE_DATA");
		if (data == null || data.length() == 0)
			return null;
		if ("EMAIL_TYPE".equals(type))
			return "mailto:" + data;
		if ("PHONE_TYPE".equals(type))
			return "tel:" + data;
		// Recipient, subject and body are escaped; subject and body must be present.
		if ("MATMSG_TYPE".equals(type))
			return "MATMSG:TO:" + ESCAPE.format(data) + ";SUB:"
					+ ESCAPE.format(intent.getStringExtra(ResultHandlerFactory.KEY_SUBJECT)) + ";BODY:"
					+ ESCAPE.format(intent.getStringExtra(ResultHandlerFactory.KEY_BODY)) + ";;";
		// Any other type is encoded as the data string unchanged.
		return data;
	}

	private static String formatDate(Calendar calendar, boolean allDay) {
		// Locale.US keeps the digits ASCII whatever the device locale.
		SimpleDateFormat format = new SimpleDateFormat(allDay ? "yyyyMMdd" : "yyyyMMdd'T'HHmmss'Z'", Locale.US);
		format.setTimeZone(allDay ? calendar.getTimeZone() : TimeZone.getTimeZone("UTC"));
		return format.format(calendar.getTime());
	}

	private static void appendAll(StringBuilder sb, String prefix, ArrayList<String> values) {
		// A missing list adds nothing; blank entries are skipped by append.
		if (values != null)
			for (String value : values)
				append(sb, prefix, value, ";", ESCAPE);
	}

	/** Appends prefix, value and end when the value is not empty, the value formatted when a formatter is given. */
	private static void append(StringBuilder sb, String prefix, String value, String end, Formatter formatter) {
		// The blank check uses the trimmed value, but the untrimmed one is appended unless the
		// formatter trims it, as ESCAPE does.
		if (value != null && value.trim().length() > 0)
			sb.append(prefix).append(formatter == null ? value : formatter.format(value)).append(end);
	}
}
