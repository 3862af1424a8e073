/*
 * Key-in screen: the typed code is sent as the "isbn" extra to ManualKeyDecActivity. Unlike the
 * URL screen, the menu button opens the menu without closing this one.
 */
package qr.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prilano.scan.R;

import example.qrcode.Utils;

public class ManualKeyActivity extends Activity implements View.OnClickListener {

	EditText etISBN;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manual_key);
		Utils.loadAdd(this);
		etISBN = (EditText) findViewById(R.id.code);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.generate).setOnClickListener(this);
		findViewById(R.id.menu).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("KEY-IN");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu:
			Utils.openMenu(this);
			break;

		case R.id.back:
			finish();
			break;

		case R.id.generate:
			Intent in = new Intent(this, ManualKeyDecActivity.class);
			// The text goes through as typed, and an empty field is sent too.
			in.putExtra("isbn", etISBN.getText().toString());
			startActivity(in);
			break;
		}

	}

}
