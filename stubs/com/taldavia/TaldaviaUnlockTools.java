/*
 * Stand-in for the promotion service's unlock check (the real one is not to be had here).
 * It always refuses, so com.taldavia.AppPromoManager never grants a promotion.
 */
package com.taldavia;

import android.app.Activity;

public final class TaldaviaUnlockTools {

	private TaldaviaUnlockTools() {
	}

	public static boolean isTaldaviaUnlockable(Activity activity) {
		return false;
	}
}
