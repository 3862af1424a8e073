package history;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

import result.ResultHandler;

/**
 * Keeps every shown result in SQLite; the same text shown again replaces its older entry.
 */
public final class HistoryManager {

	private static final String DB_NAME = "barcode_scanner_history.db";
	private static final String TABLE = "history";

	private final SQLiteOpenHelper helper;

	public HistoryManager(Activity activity) {
		// Version 1 with an empty onUpgrade: raising the version would leave the old table as it
		// is.
		helper = new SQLiteOpenHelper(activity, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT, format TEXT, "
						+ "display TEXT, timestamp INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void addHistoryItem(Result result, ResultHandler handler) {
		ContentValues values = new ContentValues();
		values.put("text", result.getText());
		values.put("format", result.getBarcodeFormat().toString());
		values.put("display", handler.getDisplayContents().toString());
		values.put("timestamp", result.getTimestamp());
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// Rows with the same text are deleted first, keeping one entry per text, the latest.
			db.delete(TABLE, "text = ?", new String[] { result.getText() });
			db.insert(TABLE, null, values);
		} finally {
			// Closed after each write; the helper opens it again on the next call.
			db.close();
		}
	}

	/** The stored results, newest first. */
	public List<Result> buildHistoryItems() {
		List<Result> items = new ArrayList<Result>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(TABLE, new String[] { "text", "format", "timestamp" }, null, null, null, null,
				"timestamp DESC, id DESC");
		try {
			while (cursor.moveToNext()) {
				// Only text, format and time are restored; the format must be a BarcodeFormat
				// name, as addHistoryItem stores it.
				items.add(new Result(cursor.getString(0), null, null, BarcodeFormat.valueOf(cursor.getString(1)),
						cursor.getLong(2)));
			}
		} finally {
			cursor.close();
			db.close();
		}
		return items;
	}
}
