package com.taldavia;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPromoManagerTest {

	@Test
	public void aPromotionRunningNowIsNotGrantedWithoutTheUnlock() {
		Activity activity = Robolectric.setupActivity(qr.create.MenuActivity.class);
		SimpleDateFormat format = new SimpleDateFormat("MM dd HH:mm:ss z yyyy");
		// The window is written in a fixed zone, so the strings mean the same instants however
		// they are read back.
		format.setTimeZone(TimeZone.getTimeZone("GMT+02:00"));
		long now = System.currentTimeMillis();
		// The window runs 86400000 ms (24 hours) on each side of now, so the current time is
		// inside it.
		AppPromoManager.getInstance().CheckPromoPeriod(activity, format.format(new Date(now - 86400000L)),
				format.format(new Date(now + 86400000L)));
		// Being inside the window does not grant the promotion without the unlock.
		assertFalse(AppPromoManager.getInstance().hasPromo());
	}
}
