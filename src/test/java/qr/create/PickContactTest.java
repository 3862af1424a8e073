package qr.create;

import static org.junit.Assert.assertEquals;
import static qr.create.GenerateActivityTest.form;
import static qr.create.GenerateActivityTest.generate;
import static qr.create.GenerateActivityTest.open;
import static testing.Screens.setText;
import static testing.Screens.waitFor;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.widget.ListView;

import com.prilano.scan.R;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import testing.QueryOnlyProvider;

import qr.create.fragments.GenerateContactFragment;
import qr.create.fragments.GenerateFragmentFactory;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickContactTest {

	/** The phone's contacts: Ann Lee (id 1) with all her details, and Bob Roe (id 2). */
	public static class Contacts extends QueryOnlyProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The columns are whatever projection the caller asks for, so each row must match its
			// length and order.
			MatrixCursor cursor = new MatrixCursor(projection);
			String path = uri.getPath();
			if (path.equals("/contacts")) {
				// No args means no search. The '%' wildcards are stripped and the text lowercased,
				// so "%ann%" matches inside "ann lee", and an empty search matches both contacts.
				String search = args == null ? "" : args[0].replace("%", "").toLowerCase();
				if ("ann lee".contains(search))
					cursor.addRow(new Object[] { 1L, "ann-key", "Ann Lee" });
				if ("bob roe".contains(search))
					cursor.addRow(new Object[] { 2L, "bob-key", "Bob Roe" });
			} else if (!"1".equals(args[0])) {
				// Every detail query for a contact other than 1 gets an empty cursor, so Bob Roe
				// encodes only his name.
				return cursor;
			} else if (path.equals("/data/phones")) {
				cursor.addRow(new Object[] { "555 1234" });
			} else if (path.equals("/data/emails")) {
				cursor.addRow(new Object[] { "ann@example.com" });
			} else if (args[1].equals(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)) {
				// The null third column leaves no gap: the address encodes as "1000 Main St
				// Utopia".
				cursor.addRow(new Object[] { "1000", "Main St", null, "Utopia" });
			} else if (args[1].equals(CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
				cursor.addRow(new Object[] { "Acme" });
			} else if (args[1].equals(CommonDataKinds.Note.CONTENT_ITEM_TYPE)) {
				cursor.addRow(new Object[] { "friend" });
			}
			return cursor;
		}
	}

	@Before
	public void registerContacts() {
		// Registered under the contacts authority, so ContactsContract URIs reach this provider.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	/**
	 * The list fills on a background thread, so the test polls until it has the expected number of
	 * rows.
	 */
	static void waitForRows(final ListView list, final int rows) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() == rows;
			}
		});
	}

	/** Waits until the picked contact's details have opened the contact generator. */
	static void waitForContactForm(final GenerateActivity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.generateFragment instanceof GenerateContactFragment;
			}
		});
	}

	@Test
	public void searchPickAndEncodeAContact() throws Exception {
		GenerateActivity activity = open(GenerateFragmentFactory.FRAGMENT_CONTACT);
		ListView list = (ListView) form(activity).findViewById(android.R.id.list);
		// Two rows before searching, then one after typing "ann".
		waitForRows(list, 2);
		setText(form(activity), R.id.data, "ann");
		waitForRows(list, 1);
		list.performItemClick(null, 0, 0);
		waitForContactForm(activity);
		assertEquals("Ann Lee", ((android.widget.TextView) form(activity).findViewById(R.id.name)).getText().toString());
		assertEquals("MECARD:N:Ann Lee;TEL:555 1234;EMAIL:ann@example.com;ADR:1000 Main St Utopia;ORG:Acme;NOTE:friend;;",
				generate(activity));
	}

	@Test
	public void aSecondPickLoadsTheSecondContact() throws Exception {
		GenerateActivity activity = open(GenerateFragmentFactory.FRAGMENT_CONTACT);
		ListView list = (ListView) form(activity).findViewById(android.R.id.list);
		waitForRows(list, 2);
		list.performItemClick(null, 0, 0);
		// A second pick before the first has loaded: the form must end up with the later pick, Bob
		// Roe.
		list.performItemClick(null, 1, 0);
		waitForContactForm(activity);
		assertEquals("MECARD:N:Bob Roe;;", generate(activity));
	}
}
