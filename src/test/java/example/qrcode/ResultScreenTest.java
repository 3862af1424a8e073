package example.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.click;
import static testing.Screens.follow;
import static testing.Screens.setText;
import static testing.Screens.text;
import static testing.Screens.waitFor;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;

import com.prilano.scan.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import history.HistoryActivity;
import qr.create.GenerateActivity;
import qr.create.GenerateActivityTest;
import qr.create.ManualKeyActivity;
import qr.create.ManualKeyDecActivity;
import qr.create.fragments.GenerateWebLinkFragment;
import result.supplement.SupplementalInfoRetriever;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultScreenTest {

	/** Types a code on the key-in screen and presses its button. */
	static ManualKeyDecActivity keyIn(String code) {
		ManualKeyActivity keyIn = Robolectric.setupActivity(ManualKeyActivity.class);
		// The key-in form lives under the activity's content view.
		setText(keyIn.findViewById(android.R.id.content), R.id.code, code);
		click(keyIn, R.id.generate);
		return follow(keyIn, ManualKeyDecActivity.class);
	}

	static View result(android.app.Activity activity) {
		return activity.findViewById(R.id.result_content);
	}

	static String clipboard() {
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
	}

	static TableRow row1(android.app.Activity activity) {
		return (TableRow) result(activity).findViewById(R.id.row1);
	}

	@Test
	public void isbnShowsABookWithItsProductLinks() throws Exception {
		final ManualKeyDecActivity activity = keyIn("9780306406157");
		// The labels end in ", ", as the result screen writes them.
		assertEquals("EAN_13, ", text(result(activity), R.id.format_text_view));
		assertEquals("ISBN, ", text(result(activity), R.id.type_text_view));
		assertEquals("9780306406157", text(result(activity), R.id.contents_text_view));
		// Contents that are not secure are put on the clipboard when the result is shown.
		assertEquals("9780306406157", clipboard());
		// the product search, then the Amazon and the Google Shopping links
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The third button appears only after both links come back from the background
				// thread.
				return row1(activity).getChildAt(2).getVisibility() == View.VISIBLE;
			}
		});
		row1(activity).getChildAt(0).performClick();
		// The first button is the product search, Google Shopping for the book number.
		assertEquals(SupplementalInfoRetriever.GOOGLE_SHOPPING + "9780306406157", shadowOf(activity).getNextStartedActivity().getDataString());
		row1(activity).getChildAt(1).performClick();
		row1(activity).getChildAt(2).performClick();
		// The test takes the two links in either order.
		String first = shadowOf(activity).getNextStartedActivity().getDataString();
		String second = shadowOf(activity).getNextStartedActivity().getDataString();
		assertTrue(first + " " + second, (first + second).contains(SupplementalInfoRetriever.AMAZON + "9780306406157"));
		assertTrue(first + " " + second, (first + second).contains(SupplementalInfoRetriever.GOOGLE_SHOPPING + "9780306406157"));
	}

	@Test
	public void typedDigitsPickTheirFormat() {
		// Twelve digits read as UPC-A and eight as EAN-8. A 13-digit book number with the 978
		// prefix reads as ISBN.
		assertEquals("UPC_A, ", text(result(keyIn("012345678905")), R.id.format_text_view));
		assertEquals("EAN_8, ", text(result(keyIn("96385074")), R.id.format_text_view));
		assertEquals("PRODUCT, ", text(result(keyIn("96385074")), R.id.type_text_view));
	}

	@Test
	public void urlOpensAndEditsInTheLinkGenerator() {
		ManualKeyDecActivity activity = keyIn("https://example.com/x");
		assertEquals("URI, ", text(result(activity), R.id.type_text_view));
		// A link gets two buttons, open and edit. The third slot stays hidden.
		assertEquals(View.VISIBLE, row1(activity).getChildAt(1).getVisibility());
		assertEquals(View.INVISIBLE, row1(activity).getChildAt(2).getVisibility());
		row1(activity).getChildAt(0).performClick();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("https://example.com/x", open.getDataString());
		row1(activity).getChildAt(1).performClick();
		GenerateActivity edit = follow(activity, GenerateActivity.class);
		View form = edit.findViewById(R.id.generate_content);
		assertTrue(edit.getSupportFragmentManager().findFragmentByTag(GenerateWebLinkFragment.TAG) != null);
		assertEquals("https://example.com/x", text(form, R.id.text));
	}

	/**
	 * Each type's own action (the intent action of its first button; Wi-Fi has none), and its edit
	 * button, whose generator makes the same code again.
	 */
	@Test
	public void eachTypeActsAndEditsBackToTheSameCode() throws Exception {
		// Each case pairs a code with the action its first button starts. Null means there is no
		// action button, so edit sits at index 0.
		String[][] cases = { { "tel:+15551234", Intent.ACTION_DIAL }, { "SMSTO:+15551234:hello", Intent.ACTION_SENDTO },
				{ "MATMSG:TO:ann@example.com;SUB:Hi;BODY:Yo;;", Intent.ACTION_SENDTO }, { "geo:48.85,2.35?q=Cafe", Intent.ACTION_VIEW },
				{ "MECARD:N:Ann Lee;TEL:5551234;EMAIL:ann@example.com;ADR:1 Main St;URL:https\\://ann.example.com;ORG:Acme;NOTE:friend;;",
						Intent.ACTION_INSERT },
				{ "BEGIN:VEVENT\nSUMMARY:Party\nDTSTART:20270102T100000Z\nDTEND:20270102T120000Z\nLOCATION:Home\nEND:VEVENT",
						Intent.ACTION_INSERT },
				{ "WIFI:T:WEP;S:Home;P:secret;H:true;;", null }, { "hello there", Intent.ACTION_WEB_SEARCH } };
		for (String[] c : cases) {
			ManualKeyDecActivity activity = keyIn(c[0]);
			int edit = 0;
			if (c[1] != null) {
				// Once the action button is pressed, the edit index moves past it.
				row1(activity).getChildAt(edit++).performClick();
				assertEquals(c[0], c[1], shadowOf(activity).getNextStartedActivity().getAction());
			}
			row1(activity).getChildAt(edit).performClick();
			// The generator must make exactly the code that was keyed in.
			assertEquals(c[0], GenerateActivityTest.generate(follow(activity, GenerateActivity.class)));
		}
	}

	@Test
	public void anEncryptionOutsideTheListEditsAsTheFirstOne() throws Exception {
		// WPA2 is not on the generator's list, so the form falls back to its first entry, WPA.
		ManualKeyDecActivity activity = keyIn("WIFI:T:WPA2;S:Home;P:secret;;");
		// Wi-Fi has no action, so index 0 is edit.
		row1(activity).getChildAt(0).performClick();
		assertEquals("WIFI:T:WPA;S:Home;P:secret;;", GenerateActivityTest.generate(follow(activity, GenerateActivity.class)));
	}

	@Test
	public void theResultIsShownAgainAfterRotation() {
		// The "isbn" extra carries the code the screen shows.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManualKeyDecActivity.class).putExtra("isbn", "rotate me");
		// recreate() tears the screen down and builds it again, as a rotation does. The result
		// must come back.
		ManualKeyDecActivity activity = Robolectric.buildActivity(ManualKeyDecActivity.class, intent).setup().recreate().get();
		assertEquals("rotate me", text(result(activity), R.id.contents_text_view));
	}

	@Test
	public void wifiPasswordIsNotCopied() {
		ManualKeyDecActivity activity = keyIn("WIFI:T:WPA;S:Home;P:secret;;");
		assertEquals("WIFI, ", text(result(activity), R.id.type_text_view));
		assertTrue(text(result(activity), R.id.contents_text_view).contains("Home"));
		// Wi-Fi contents count as secure, so the clipboard stays empty.
		assertNull(clipboard());
	}

	@Test
	public void emptyCodeSaysSoAndGoesBack() {
		// A code of only spaces counts as empty.
		ManualKeyDecActivity activity = keyIn("  ");
		assertTrue(activity.isFinishing());
		assertEquals("Type a code first", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void historyListsNewestFirstAndTheSameCodeOnce() {
		HistoryActivity empty = Robolectric.setupActivity(HistoryActivity.class);
		assertEquals(View.VISIBLE, empty.findViewById(android.R.id.empty).getVisibility());

		keyIn("first code");
		keyIn("https://example.com/second");
		// The same code again moves to the top instead of adding a row. That leaves two items, the
		// first code first.
		keyIn("first code");
		HistoryActivity history = Robolectric.setupActivity(HistoryActivity.class);
		ListView list = (ListView) history.findViewById(android.R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(((String) list.getAdapter().getItem(0)).startsWith("first code\nText, "));
		assertTrue(((String) list.getAdapter().getItem(1)).startsWith("https://example.com/second\nWeb link, "));

		// Position 1 is the older entry, the link.
		list.performItemClick(null, 1, 1);
		// The result is shown in a fragment, so pending transactions are run before looking it up.
		history.getSupportFragmentManager().executePendingTransactions();
		assertEquals("https://example.com/second", text(result(history), R.id.contents_text_view));
		assertNotNull(((ImageView) result(history).findViewById(R.id.barcode_image_view)).getDrawable());
	}
}
