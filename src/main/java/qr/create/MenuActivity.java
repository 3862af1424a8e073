/*
 * Main menu of ten image buttons. MyArrayAdapter sets each button's view id to its list position,
 * and onClick switches on that id to start a screen or run an action. A gallery pick comes back
 * through onActivityResult, is turned into a file path by getPath, and that path is sent to
 * CaptureLocalImageActivity. My contact shows the saved contact image when it can be loaded and
 * otherwise opens the contact generator.
 */
package qr.create;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.prilano.scan.R;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.PreferencesActivity;

import example.qrcode.Utils;

import history.HistoryActivity;

import locally.CaptureLocalImageActivity;

import qr.create.fragments.GenerateFragmentFactory;

import result.ResultHandlerFactory;

public class MenuActivity extends Activity implements View.OnClickListener {

	/**
	 * Request code for the gallery pick; onActivityResult uses it to recognise the pick.
	 */
	protected static final int PICK_FROM_GALLERY = 1;

	private Uri mImageCaptureUri;
	private Bitmap mBitmap;
	ListView listView;
	Preferences prefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		Utils.loadAdd(this);
		prefs = new Preferences(this);
		listView = (ListView) findViewById(R.id.menu_list);
		MyArrayAdapter adapter = new MyArrayAdapter(this, R.layout.entry_menu);
		listView.setAdapter(adapter);
		
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		// The menu is inflated, but returning false keeps the options menu from being shown.
		return false;
	}

	@Override
	public void onClick(View v) {
		// The flags only matter for cases 0 and 2; the other cases build their own intents or run
		// a method.
		Intent i = new Intent();
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The cases are the adapter positions 0 to 9 and follow the order of menuItems, so scan1
		// is 0 and share is 9.
		switch (v.getId()) {
		case 0:
			i.setClass(getApplicationContext(), CaptureActivity.class);
			startActivity(i);
			break;
		case 1:
			doPickPhotoAction();
			break;
		case 2:
			i.setClass(getApplicationContext(), CaptureUrlActivity.class);
			startActivity(i);
			break;
		case 3:
			startActivity(new Intent(getApplicationContext(), CreateActivity.class));
			break;
		case 4:
			myContact();
			break;
		case 5:
			startActivity(new Intent(this, HistoryActivity.class));
			break;
		case 6:
			startActivity(new Intent(this, ManualKeyActivity.class));
			break;
		case 7:
			startActivity(new Intent(this, PreferencesActivity.class));
			break;
		case 8:
			rateApp();
			break;
		case 9:
			shareApp();
			break;
		}

	}

	public void rateApp() {
		AppRater.rateApp(this);
	}

	public void shareApp() {
		String contents = getResources().getString(R.string.rate_text);
		String subject = getResources().getString(R.string.rate_subject);
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, contents);
		// This flag makes the chosen share screen be cleared from the task when the task is reset.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		startActivity(Intent.createChooser(intent, null));
	}

	public void myContact() {
		// A non-null bitmap is taken to mean the contact image exists at the path from prefs; the
		// bitmap only checks that and is recycled below.
		Bitmap bmp = CaptureLocalImageActivity.getBitmap(prefs.getMyContact());
		if (bmp != null) {
			Intent i = new Intent(getApplicationContext(), CaptureLocalImageActivity.class);
			i.putExtra("mycontact", prefs.getMyContact());
			startActivity(i);
		} else {
			Intent i = new Intent(this, GenerateActivity.class);
			Bundle data = new Bundle();
			// The key matches the one GenerateActivity checks, and the path is never empty, so the
			// generator opens in my-contact mode.
			data.putString(Preferences.KEY_MYCONTACT, prefs.getMyContact());
			i.putExtra(ResultHandlerFactory.KEY_DATA, data);
			i.putExtra(GenerateFragmentFactory.KEY_GENERATE_FRAG, GenerateFragmentFactory.FRAGMENT_CONTACT_NEW);
			startActivity(i);
		}
		if (bmp !=null)
			bmp.recycle();
	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick is ignored.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {

		case PICK_FROM_GALLERY:
			mImageCaptureUri = data.getData();
			// When the result has no data URI, the "uri" extra is read instead.
			if (mImageCaptureUri == null)
				mImageCaptureUri = data.getParcelableExtra("uri");
			// The path is null when getPath finds no row, and it is sent on anyway.
			useData(mImageCaptureUri, getPath(mImageCaptureUri, this));
			break;
		}
	}

	private void useData(Uri mImageCaptureUri,String path) {
		Intent i = new Intent(getApplicationContext(), CaptureLocalImageActivity.class);
		i.putExtra("path", path);
		startActivity(i);
	}


	/**
	 * Resolves a content URI to a file path through the DATA column; returns null when the query
	 * returns no cursor or no row.
	 */
	public static String getPath(Uri uri, Activity activity) {
		String[] projection = { MediaStore.MediaColumns.DATA };
		Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
		if (cursor != null) {
			activity.startManagingCursor(cursor);
			// This throws if the cursor has no DATA column.
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
			// An empty cursor gives null, as no cursor does.
			if (cursor.moveToFirst())
				return cursor.getString(column_index);
		}
		return null;
	}

	
	protected void doPickPhotoAction() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		try {
			// Without an app that handles the pick, the error is only printed and nothing opens.
			startActivityForResult(intent, PICK_FROM_GALLERY);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A menu entry: the drawable to show and its position in the list.
	 */
	public class MenuItem {
		int resId;
		int index;

		public MenuItem(int resId, int index) {
			this.resId = resId;
			this.index = index;
		}
	}

	public class MyArrayAdapter extends ArrayAdapter<MenuItem> {

		/**
		 * The array order fixes the view ids used in onClick, so moving an entry here means
		 * changing the switch to match.
		 */
		MenuItem[] menuItems = new MenuItem[] { new MenuItem(R.drawable.scan1, 0), new MenuItem(R.drawable.scan2, 1), new MenuItem(R.drawable.scan3, 2),
				new MenuItem(R.drawable.create, 3), new MenuItem(R.drawable.mycontact, 4), new MenuItem(R.drawable.history, 5), new MenuItem(R.drawable.keyin, 6),
				new MenuItem(R.drawable.settings, 7), new MenuItem(R.drawable.rate, 8), new MenuItem(R.drawable.share, 9) };

		public MyArrayAdapter(Context context, int resource) {
			super(context, resource);
		}

		@Override
		public int getCount() {
			// The count comes from this array, because no items are passed to the superclass.
			return menuItems.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new view is inflated on each call and convertView is not reused.
			ImageView imageView = (ImageView) inflater.inflate(R.layout.entry_menu, null, false);
			imageView.setImageResource(menuItems[position].resId);
			// This id is the value onClick switches on.
			imageView.setId(position);
			imageView.setOnClickListener(MenuActivity.this);
			return imageView;
		}
	}

}
