package qr.create;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.prilano.scan.R;

import example.qrcode.ResultFragment;
import example.qrcode.Utils;

import history.HistoryManager;

import result.ResultHandlerFactory;

/**
 * Shows a typed-in code ("isbn" extra) as a result: 13 digits as EAN-13, 12 as UPC-A, 8 as EAN-8,
 * anything else as Code 128.
 */
public class ManualKeyDecActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		Utils.loadAdd(this);
		Utils.setTitleBar(this, "KEY-IN");
		String code = getIntent().getStringExtra("isbn");
		// Blank input closes the screen at once with a hint.
		if (code == null || code.trim().length() == 0) {
			Toast.makeText(this, "Type a code first", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		code = code.trim();
		// Only the text and a format guessed from it; no raw bytes or points.
		Result rawResult = new Result(code, null, null, formatOf(code));
		ResultFragment fragment = ResultFragment.newInstance();
		fragment.setResults(new HistoryManager(this), rawResult, ResultHandlerFactory.makeResultHandler(this, rawResult), null);
		getSupportFragmentManager().beginTransaction().replace(R.id.result_content, fragment).commit();
	}

	static BarcodeFormat formatOf(String code) {
		// Digits are judged by count only, with no check digit verified; e.g. 12345678 is EAN-8,
		// 123456789 is Code 128.
		if (code.matches("\\d{13}"))
			return BarcodeFormat.EAN_13;
		if (code.matches("\\d{12}"))
			return BarcodeFormat.UPC_A;
		if (code.matches("\\d{8}"))
			return BarcodeFormat.EAN_8;
		return BarcodeFormat.CODE_128;
	}
}
