package clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Puts a result's contents on the clipboard. */
public final class ClipboardInterface {

	private ClipboardInterface() {
	}

	/**
	 * Replaces the current clip; the label is null, so the clip carries only the text.
	 */
	public static void setText(CharSequence text, Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
	}
}
