package com.google.zxing.client.android;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.prilano.scan.R;

import qr.create.Preferences;

/**
 * The settings that the program reads: the folder that codes are saved to.
 */
public class PreferencesActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Preferences prefs = new Preferences(this);
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
		EditTextPreference saveDir = new EditTextPreference(this);
		saveDir.setKey(Preferences.KEY_SAVEDIR);
		saveDir.setTitle(R.string.pref_savedir);
		// Used while nothing has been saved under KEY_SAVEDIR.
		saveDir.setDefaultValue(Preferences.DEF_SAVEDIR);
		// The summary shows the current folder; onPreferenceChange keeps it in step.
		saveDir.setSummary(prefs.getSaveDir());
		saveDir.setOnPreferenceChangeListener(this);
		screen.addPreference(saveDir);
		setPreferenceScreen(screen);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		preference.setSummary((String) newValue);
		// Returning true lets the new value be saved; the summary is updated first.
		return true;
	}
}
