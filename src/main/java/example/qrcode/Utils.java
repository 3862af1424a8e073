/*
 * Static helpers shared by the screens: wiring a title bar's back and menu buttons, opening the
 * menu screen, and a rating prompt built from two chained dialogs. The prompt asks whether the
 * user likes the app, and only a Yes leads to the second dialog, which offers the store page.
 * Every button in either dialog ends by calling the caller's listener with a null view, so the
 * caller hears back once whichever path is taken.
 */
package example.qrcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.prilano.scan.R;

import qr.create.MenuActivity;

public class Utils {

	public static void loadAdd(Activity context) {
	}

	/**
	 * Wires a screen's title bar: back finishes the screen, menu goes back to the menu.
	 */
	public static void setTitleBar(final Activity activity, String title) {
		((TextView) activity.findViewById(R.id.title)).setText(title);
		// One listener serves both buttons and tells them apart by view id; any click that is not
		// on the menu button closes the screen.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.menu)
					openMenu(activity);
				else
					activity.finish();
			}
		};
		activity.findViewById(R.id.back).setOnClickListener(listener);
		activity.findViewById(R.id.menu).setOnClickListener(listener);
	}

	public static void openMenu(Activity context) {
		Intent i = new Intent();
		// With these flags, a menu screen already in the task is brought forward, and the screens
		// above it are cleared, instead of a second menu being stacked on top.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.putExtra("inapp", true);
		i.setClass(context.getApplicationContext(), MenuActivity.class);
		context.startActivity(i);
	}

	public static void ShowRatePopUp(final FragmentActivity activity, final View.OnClickListener onClickListener) {

		// Neither dialog can be cancelled, so one of its buttons must be pressed and the listener
		// is always reached.
		new AlertDialog.Builder(activity).setTitle("Rating").setMessage("Do you like this app?")

		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The second dialog is built only after Yes; its buttons, like No, pass null to
				// the listener.
				new AlertDialog.Builder(activity).setTitle("Rating").setMessage(activity.getString(R.string.rate_text_1)).setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						// The market scheme needs a store app to handle it; with none installed,
						// nothing opens and the listener is still called.
						i.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
						try {
							activity.startActivity(i);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
						if (onClickListener != null)
							onClickListener.onClick(null);
					}
				}).setNegativeButton("Don't Rate", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (onClickListener != null)
							onClickListener.onClick(null);

					}
				}).setCancelable(false).show();

			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (onClickListener != null)
					onClickListener.onClick(null);
			}
		}).setCancelable(false).show();

	}

}
