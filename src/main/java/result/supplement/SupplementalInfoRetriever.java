package result.supplement;

import android.app.Activity;
import android.net.Uri;
import android.widget.TextView;

import com.google.zxing.client.result.ISBNParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ProductParsedResult;

import history.HistoryManager;

/**
 * Product links for a product or book code: the Amazon search (flag 1) and the Google Shopping
 * search (flag 0), reported off the UI thread.
 */
public final class SupplementalInfoRetriever {

	public static final String AMAZON = "https://www.amazon.com/s?k=";
	public static final String GOOGLE_SHOPPING = "https://www.google.com/search?tbm=shop&q=";

	public interface OnLinkFetchListener {
		void onLinkFetched(String link, int flag);
	}

	private SupplementalInfoRetriever() {
	}

	public static void maybeInvokeRetrieval(TextView textView, ParsedResult result, HistoryManager historyManager,
			Activity activity, final OnLinkFetchListener listener) {
		final String code;
		// Only product and book codes get links. For any other result this returns without
		// starting a thread.
		if (result instanceof ProductParsedResult)
			code = ((ProductParsedResult) result).getNormalizedProductID();
		else if (result instanceof ISBNParsedResult)
			code = ((ISBNParsedResult) result).getISBN();
		else
			return;
		// The listener is called on this background thread, not the UI thread, so it has to post
		// to the UI itself. The Amazon link always comes before the Google Shopping one.
		new Thread(new Runnable() {
			@Override
			public void run() {
				listener.onLinkFetched(AMAZON + Uri.encode(code), 1);
				listener.onLinkFetched(GOOGLE_SHOPPING + Uri.encode(code), 0);
			}
		}).start();
	}
}
