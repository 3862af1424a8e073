package result;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ISBNParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ProductParsedResult;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;
import com.prilano.scan.R;

import java.util.Date;

import qr.create.GenerateActivity;
import qr.create.fragments.GenerateFragmentFactory;
import result.supplement.SupplementalInfoRetriever;

/**
 * What the result screen shows and offers for one parsed result: its type icon and title, its
 * contents, and its buttons, the type's own action and, where a generator makes the type, an edit
 * button that opens that generator filled in.
 */
public class ResultHandler {

	private final Activity activity;
	private final ParsedResult result;
	private int iconRes, titleRes;
	/**
	 * -1 means no generator makes this type, so no edit button is offered.
	 */
	private int fragmentType = -1;
	private final int[] buttons;

	public ResultHandler(Activity activity, ParsedResult result) {
		this.activity = activity;
		this.result = result;
		// This is the drawable of the type's own action button. 0 means the type has no action.
		int open;
		switch (result.getType()) {
		case URI:
			set(R.drawable.type_uri, R.string.type_uri, GenerateFragmentFactory.FRAGMENT_WEBLINK);
			open = R.drawable.button_open;
			break;
		case TEL:
			set(R.drawable.type_tel, R.string.type_tel, GenerateFragmentFactory.FRAGMENT_PHONE);
			open = R.drawable.button_dial;
			break;
		case SMS:
			set(R.drawable.type_sms, R.string.type_sms, GenerateFragmentFactory.FRAGMENT_SMS);
			open = R.drawable.button_sms;
			break;
		case EMAIL_ADDRESS:
			set(R.drawable.type_email, R.string.type_email, GenerateFragmentFactory.FRAGMENT_EMAIL);
			open = R.drawable.button_email;
			break;
		case GEO:
			set(R.drawable.type_geo, R.string.type_geo, GenerateFragmentFactory.FRAGMENT_LOCATION);
			open = R.drawable.button_map;
			break;
		case ADDRESSBOOK:
			set(R.drawable.type_contact, R.string.type_contact, GenerateFragmentFactory.FRAGMENT_CONTACT_NEW);
			open = R.drawable.button_add_contact;
			break;
		case CALENDAR:
			set(R.drawable.type_calendar, R.string.type_calendar, GenerateFragmentFactory.FRAGMENT_CALENDAR);
			open = R.drawable.button_add_event;
			break;
		case WIFI:
			set(R.drawable.type_wifi, R.string.type_wifi, GenerateFragmentFactory.FRAGMENT_WIFI);
			// Wi-Fi has no action, so its only button is edit.
			open = 0;
			break;
		case PRODUCT:
			set(R.drawable.type_product, R.string.type_product, -1);
			open = R.drawable.button_product;
			break;
		case ISBN:
			set(R.drawable.type_isbn, R.string.type_isbn, -1);
			open = R.drawable.button_product;
			break;
		default:
			set(R.drawable.type_text, R.string.type_text, GenerateFragmentFactory.FRAGMENT_TEXT);
			open = R.drawable.button_search;
			break;
		}
		// The action button always comes before edit. So Wi-Fi has edit at index 0, and every
		// other editable type has it at index 1.
		if (open == 0)
			buttons = new int[] { R.drawable.button_edit };
		else if (fragmentType < 0)
			buttons = new int[] { open };
		else
			buttons = new int[] { open, R.drawable.button_edit };
	}

	private void set(int iconRes, int titleRes, int fragmentType) {
		this.iconRes = iconRes;
		this.titleRes = titleRes;
		this.fragmentType = fragmentType;
	}

	public ParsedResult getResult() {
		return result;
	}

	public ParsedResultType getType() {
		return result.getType();
	}

	public int getIconRes() {
		return iconRes;
	}

	public int getTitle() {
		return titleRes;
	}

	public CharSequence getDisplayContents() {
		// Dropping carriage returns makes CRLF line ends show as single line breaks.
		return result.getDisplayResult().replace("\r", "");
	}

	/** A Wi-Fi code holds a password, which is not put on the clipboard. */
	public boolean areContentsSecure() {
		return result.getType() == ParsedResultType.WIFI;
	}

	public int getButtonCount() {
		return buttons.length;
	}

	public int getButtonRes(int index) {
		// An index at or past getButtonCount() throws ArrayIndexOutOfBoundsException.
		return buttons[index];
	}

	public void handleButtonPress(int index) {
		// The button's drawable decides the action, not its position. The button list must keep
		// button_edit only for the edit slot.
		if (buttons[index] == R.drawable.button_edit)
			edit();
		else
			open();
	}

	private void open() {
		Intent intent;
		switch (result.getType()) {
		case URI:
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(((URIParsedResult) result).getURI()));
			break;
		case TEL:
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse(((TelParsedResult) result).getTelURI()));
			break;
		case SMS:
			SMSParsedResult sms = (SMSParsedResult) result;
			// Only the first number is used. Any further numbers in the code are dropped.
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + sms.getNumbers()[0]));
			intent.putExtra("sms_body", sms.getBody());
			break;
		case EMAIL_ADDRESS:
			EmailAddressParsedResult email = (EmailAddressParsedResult) result;
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + join(email.getTos())));
			intent.putExtra(Intent.EXTRA_SUBJECT, email.getSubject());
			intent.putExtra(Intent.EXTRA_TEXT, email.getBody());
			break;
		case GEO:
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(((GeoParsedResult) result).getGeoURI()));
			break;
		case ADDRESSBOOK:
			AddressBookParsedResult contact = (AddressBookParsedResult) result;
			intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
			// The insert screen takes one value per field, so only the first name, phone, email
			// and address are passed. URLs are not passed.
			intent.putExtra(ContactsContract.Intents.Insert.NAME, first(contact.getNames()));
			intent.putExtra(ContactsContract.Intents.Insert.PHONE, first(contact.getPhoneNumbers()));
			intent.putExtra(ContactsContract.Intents.Insert.EMAIL, first(contact.getEmails()));
			intent.putExtra(ContactsContract.Intents.Insert.POSTAL, first(contact.getAddresses()));
			intent.putExtra(ContactsContract.Intents.Insert.COMPANY, contact.getOrg());
			intent.putExtra(ContactsContract.Intents.Insert.NOTES, contact.getNote());
			break;
		case CALENDAR:
			CalendarParsedResult event = (CalendarParsedResult) result;
			intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
			intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.getStartTimestamp());
			intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endOf(event));
			intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, event.isStartAllDay());
			intent.putExtra(CalendarContract.Events.TITLE, event.getSummary());
			intent.putExtra(CalendarContract.Events.EVENT_LOCATION, event.getLocation());
			intent.putExtra(CalendarContract.Events.DESCRIPTION, event.getDescription());
			break;
		case PRODUCT:
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SupplementalInfoRetriever.GOOGLE_SHOPPING
					+ Uri.encode(((ProductParsedResult) result).getNormalizedProductID())));
			break;
		case ISBN:
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SupplementalInfoRetriever.GOOGLE_SHOPPING
					+ Uri.encode(((ISBNParsedResult) result).getISBN())));
			break;
		default:
			intent = new Intent(Intent.ACTION_WEB_SEARCH);
			// Plain text, and every type without its own case, becomes a web search for the
			// displayed contents.
			intent.putExtra(SearchManager.QUERY, result.getDisplayResult());
			break;
		}
		launch(intent);
	}

	/** Opens the generator of this type with the form filled from the result. */
	private void edit() {
		Bundle data = new Bundle();
		switch (result.getType()) {
		case URI:
			data.putString(ResultHandlerFactory.KEY_WEBSITE, ((URIParsedResult) result).getURI());
			break;
		case TEL:
			data.putString(ResultHandlerFactory.KEY_PHONENUMBERS, ((TelParsedResult) result).getNumber());
			break;
		case SMS:
			SMSParsedResult sms = (SMSParsedResult) result;
			data.putString(ResultHandlerFactory.KEY_PHONENUMBERS, sms.getNumbers()[0]);
			data.putString(ResultHandlerFactory.KEY_SUBJECT, sms.getSubject());
			data.putString(ResultHandlerFactory.KEY_BODY, sms.getBody());
			break;
		case EMAIL_ADDRESS:
			EmailAddressParsedResult email = (EmailAddressParsedResult) result;
			data.putString(ResultHandlerFactory.KEY_EMAIL, join(email.getTos()));
			data.putString(ResultHandlerFactory.KEY_SUBJECT, email.getSubject());
			data.putString(ResultHandlerFactory.KEY_BODY, email.getBody());
			break;
		case GEO:
			GeoParsedResult geo = (GeoParsedResult) result;
			data.putString(ResultHandlerFactory.KEY_LAT, String.valueOf(geo.getLatitude()));
			data.putString(ResultHandlerFactory.KEY_LNG, String.valueOf(geo.getLongitude()));
			// zxing gives the whole query part, "q=<place>"
			String query = geo.getQuery();
			// "q=Cafe" becomes "Cafe". A query without the prefix, or a null one, is passed as it
			// is.
			data.putString(ResultHandlerFactory.KEY_QUERY, query != null && query.startsWith("q=") ? query.substring(2) : query);
			break;
		case ADDRESSBOOK:
			AddressBookParsedResult contact = (AddressBookParsedResult) result;
			// Unlike the insert intent, the form gets every value as an array. The same keys hold
			// plain strings for the other types.
			data.putStringArray(ResultHandlerFactory.KEY_NAMES, contact.getNames());
			data.putStringArray(ResultHandlerFactory.KEY_PHONENUMBERS, contact.getPhoneNumbers());
			data.putStringArray(ResultHandlerFactory.KEY_EMAIL, contact.getEmails());
			data.putStringArray(ResultHandlerFactory.KEY_ADDRESSES, contact.getAddresses());
			data.putStringArray(ResultHandlerFactory.KEY_WEBSITE, contact.getURLs());
			data.putString(ResultHandlerFactory.KEY_ORG, contact.getOrg());
			data.putString(ResultHandlerFactory.KEY_NOTE, contact.getNote());
			break;
		case CALENDAR:
			CalendarParsedResult event = (CalendarParsedResult) result;
			// Timestamps go in as Date objects, so the form must read these keys back as Dates.
			data.putSerializable(ResultHandlerFactory.KEY_START, new Date(event.getStartTimestamp()));
			data.putSerializable(ResultHandlerFactory.KEY_END, new Date(endOf(event)));
			data.putString(ResultHandlerFactory.KEY_SUMMARY, event.getSummary());
			data.putString(ResultHandlerFactory.KEY_LOCATION, event.getLocation());
			data.putString(ResultHandlerFactory.KEY_DESCRIPTION, event.getDescription());
			data.putBoolean(ResultHandlerFactory.KEY_ISSTARTALLDAY, event.isStartAllDay());
			break;
		case WIFI:
			WifiParsedResult wifi = (WifiParsedResult) result;
			data.putString(ResultHandlerFactory.KEY_SSID, wifi.getSsid());
			data.putString(ResultHandlerFactory.KEY_PASSWORD, wifi.getPassword());
			data.putString(ResultHandlerFactory.KEY_NETWORKENCRYPTION, wifi.getNetworkEncryption());
			data.putBoolean(ResultHandlerFactory.KEY_ISHIDDEN, wifi.isHidden());
			break;
		default:
			data.putString(ResultHandlerFactory.KEY_BODY, result.getDisplayResult());
			break;
		}
		Intent intent = new Intent(activity, GenerateActivity.class);
		// Edit buttons exist only for types with a generator, so this is never -1 here.
		intent.putExtra(GenerateFragmentFactory.KEY_GENERATE_FRAG, fragmentType);
		intent.putExtra(ResultHandlerFactory.KEY_DATA, data);
		launch(intent);
	}

	private void launch(Intent intent) {
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// If nothing on the device handles the intent, a toast is shown instead of a crash.
			Toast.makeText(activity, "No app on this phone can do that", Toast.LENGTH_SHORT).show();
		}
	}

	/** An event without an end ends when it starts. */
	private static long endOf(CalendarParsedResult event) {
		// A negative end timestamp means the event has no end. A start of 10:00 with no end gives
		// an end of 10:00.
		return event.getEndTimestamp() < 0 ? event.getStartTimestamp() : event.getEndTimestamp();
	}

	private static String first(String[] values) {
		// Null and empty arrays both give null, so the extra carries no value.
		return values == null || values.length == 0 ? null : values[0];
	}

	private static String join(String[] values) {
		// Null becomes "" so the mailto URI is still built. ["a","b"] gives "a,b".
		return values == null ? "" : android.text.TextUtils.join(",", values);
	}
}
