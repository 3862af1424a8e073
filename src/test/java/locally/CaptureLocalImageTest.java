package locally;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.click;
import static testing.Screens.follow;
import static testing.Screens.picture;
import static testing.Screens.setText;
import static testing.Screens.text;
import static testing.Screens.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.prilano.scan.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import testing.QueryOnlyProvider;
import org.robolectric.shadows.ShadowToast;

import qr.create.CaptureUrlActivity;
import qr.create.GenerateActivity;
import qr.create.MenuActivity;
import qr.create.encode.QREncodeActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureLocalImageTest {

	/** The gallery: every picture's DATA column is the file named by the last path segment. */
	public static class Gallery extends QueryOnlyProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The one value fills the first column, so the query must ask for the DATA column
			// alone.
			MatrixCursor cursor = new MatrixCursor(projection);
			// A picture URI ending in "code.png" resolves to cache/code.png.
			cursor.addRow(new Object[] { new File(RuntimeEnvironment.getApplication().getCacheDir(), uri.getLastPathSegment()).getPath() });
			return cursor;
		}
	}

	MenuActivity menu;
	File cache;

	@Before
	public void start() {
		menu = Robolectric.setupActivity(MenuActivity.class);
		cache = RuntimeEnvironment.getApplication().getCacheDir();
	}

	void tap(int entry) {
		ListView entries = (ListView) menu.findViewById(R.id.menu_list);
		entries.getAdapter().getView(entry, null, entries).performClick();
	}

	static String shownContents(final Activity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.contents_text_view) != null;
			}
		});
		return text(activity.getWindow().getDecorView(), R.id.contents_text_view);
	}

	@Test
	public void galleryPictureIsDecoded() throws Exception {
		// Registering under the MediaStore authority sends picked image URIs to this fake gallery.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		picture(new File(cache, "code.png"), "from the gallery");
		// Menu entry 1 is the gallery pick, 2 the web address and 4 my contact.
		tap(1);
		Intent pick = shadowOf(menu).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picker's result is handed back as if that picture had been chosen.
		shadowOf(menu).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "code.png")));
		CaptureLocalImageActivity scan = follow(menu, CaptureLocalImageActivity.class);
		assertEquals("from the gallery", shownContents(scan));
	}

	@Test
	public void webAddressIsDownloadedAndDecoded() throws Exception {
		final byte[] png = Files.readAllBytes(picture(new File(cache, "web.png"), "from the web").toPath());
		// Port 0 lets the system pick a free port. The server listens on loopback only.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/code.png", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				exchange.getResponseHeaders().add("Content-Type", "image/png");
				// The length is sent up front, so the body goes out with a fixed length.
				exchange.sendResponseHeaders(200, png.length);
				OutputStream out = exchange.getResponseBody();
				out.write(png);
				out.close();
			}
		});
		server.start();
		try {
			tap(2);
			CaptureUrlActivity url = follow(menu, CaptureUrlActivity.class);
			setText(url.findViewById(android.R.id.content), R.id.img_url,
					"http://127.0.0.1:" + server.getAddress().getPort() + "/code.png");
			click(url, R.id.generate);
			assertEquals("from the web", shownContents(follow(url, CaptureLocalImageActivity.class)));

			// An empty address gives a load error toast and no result.
			setText(url.findViewById(android.R.id.content), R.id.img_url, "");
			click(url, R.id.generate);
			final CaptureLocalImageActivity empty = follow(url, CaptureLocalImageActivity.class);
			// Loading runs in the background, so the test waits for the toast.
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return "The picture could not be loaded".equals(ShadowToast.getTextOfLatestToast());
				}
			});
			assertNull(empty.findViewById(R.id.contents_text_view));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void myContactIsMadeOnceThenShown() throws Exception {
		// With no saved contact yet, the entry opens the form titled MY CONTACT.
		tap(4);
		GenerateActivity form = follow(menu, GenerateActivity.class);
		assertEquals("MY CONTACT", text(form.getWindow().getDecorView(), R.id.title));
		setText(form.findViewById(R.id.generate_content), R.id.name, "Ann Lee");
		click(form, R.id.generate);
		follow(form, QREncodeActivity.class);
		// Generating stores the path of the contact's picture file in the preferences.
		assertTrue(new File(new qr.create.Preferences(menu).getMyContact()).isFile());

		// With a saved contact, the same entry scans that picture instead of opening the form.
		tap(4);
		CaptureLocalImageActivity card = follow(menu, CaptureLocalImageActivity.class);
		assertEquals("Ann Lee", shownContents(card));
	}

	@Test
	public void pictureWithoutACodeSaysSo() throws Exception {
		// The "path" extra names a picture file directly. A null text makes a picture without a
		// code.
		Intent intent = new Intent(menu, CaptureLocalImageActivity.class).putExtra("path",
				picture(new File(cache, "blank.png"), null).getPath());
		CaptureLocalImageActivity scan = Robolectric.buildActivity(CaptureLocalImageActivity.class, intent).setup().get();
		assertEquals("No code was found in the picture", ShadowToast.getTextOfLatestToast());
		assertNull(scan.findViewById(R.id.contents_text_view));
	}
}
