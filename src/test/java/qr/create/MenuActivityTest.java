package qr.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.click;
import static testing.Screens.follow;
import static testing.Screens.text;

import android.content.Intent;
import android.preference.EditTextPreference;
import android.widget.ListView;

import com.google.zxing.client.android.PreferencesActivity;
import com.prilano.scan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import qr.create.fragments.GenerateFragmentFactory;
import qr.create.fragments.GenerateLocationFragment;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	MenuActivity menu;
	ListView entries;

	@Before
	public void start() {
		// setupActivity creates, starts and resumes the menu, so its list has an adapter.
		menu = Robolectric.setupActivity(MenuActivity.class);
		entries = (ListView) menu.findViewById(R.id.menu_list);
	}

	/**
	 * Clicks the row view as the adapter builds it. performClick is true only if a click listener
	 * ran.
	 */
	void tap(int entry) {
		assertTrue(entries.getAdapter().getView(entry, null, entries).performClick());
	}

	@Test
	public void showsTenEntriesEachIdItsPosition() {
		// Every row's view id equals its position; the tests below tap entries by these positions.
		assertEquals(10, entries.getAdapter().getCount());
		for (int i = 0; i < 10; i++)
			assertEquals(i, entries.getAdapter().getView(i, null, entries).getId());
	}

	@Test
	public void createListsEachGeneratorAndOpensItsForm() {
		// Entry 3 opens the list of generators.
		tap(3);
		CreateActivity create = follow(menu, CreateActivity.class);
		ListView list = (ListView) create.findViewById(android.R.id.list);
		// Each list position is passed as the form type, and the form's title is that item's
		// label.
		assertEquals(9, list.getAdapter().getCount());
		for (int i = 0; i < 9; i++) {
			list.performItemClick(null, i, i);
			Intent intent = shadowOf(create).peekNextStartedActivity();
			assertEquals(i, intent.getIntExtra(GenerateFragmentFactory.KEY_GENERATE_FRAG, -1));
			GenerateActivity form = follow(create, GenerateActivity.class);
			assertEquals(list.getAdapter().getItem(i), text(form.getWindow().getDecorView(), R.id.title));
			if (i == GenerateFragmentFactory.FRAGMENT_LOCATION)
				assertTrue(form.generateFragment instanceof GenerateLocationFragment);
		}
	}

	@Test
	public void settingsEditTheSaveFolder() {
		tap(7);
		PreferencesActivity settings = follow(menu, PreferencesActivity.class);
		EditTextPreference saveDir = (EditTextPreference) settings.findPreference(Preferences.KEY_SAVEDIR);
		// An unset save folder reads as the default both in settings and through Preferences.
		assertEquals(Preferences.DEF_SAVEDIR, saveDir.getText());
		assertEquals(Preferences.DEF_SAVEDIR, new Preferences(menu).getSaveDir());
		// setText on the preference stores it, so a new Preferences reads the new folder.
		saveDir.setText("/sdcard/codes");
		assertEquals("/sdcard/codes", new Preferences(menu).getSaveDir());
	}

	@Test
	public void rateOpensTheStorePage() {
		tap(8);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.prilano.scan", intent.getDataString());
	}

	@Test
	public void shareOffersTheShareText() {
		tap(9);
		// Share goes through a chooser that wraps an ACTION_SEND with the subject and text.
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(menu.getString(R.string.rate_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(menu.getString(R.string.rate_text), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void titleBarsGoBackOrToTheMenu() {
		tap(3);
		CreateActivity create = follow(menu, CreateActivity.class);
		click(create, R.id.menu);
		Intent toMenu = shadowOf(create).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), toMenu.getComponent().getClassName());
		// CLEAR_TOP makes going to the menu drop the screens above it instead of stacking another
		// menu.
		assertTrue((toMenu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		click(create, R.id.back);
		assertTrue(create.isFinishing());

		// Entry 6 opens manual key entry, which has the same title bar buttons.
		tap(6);
		ManualKeyActivity keyIn = follow(menu, ManualKeyActivity.class);
		click(keyIn, R.id.menu);
		assertEquals(MenuActivity.class.getName(), shadowOf(keyIn).getNextStartedActivity().getComponent().getClassName());
		click(keyIn, R.id.back);
		assertTrue(keyIn.isFinishing());
	}
}
