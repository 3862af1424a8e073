/*
 * Screen where the user types an image URL. Generate sends the raw text as the "url" extra to
 * CaptureLocalImageActivity. Back closes the screen, and menu opens the menu and then closes it
 * too.
 */
package qr.create;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilano.scan.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import example.qrcode.Utils;

import locally.CaptureLocalImageActivity;

public class CaptureUrlActivity extends FragmentActivity implements View.OnClickListener{
	
	EditText urlText;
	ImageView ivGet,ivBack,ivMenu;
	DisplayImageOptions options;
	Preferences prefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_caputre_url);
		Utils.loadAdd(this);
		urlText = (EditText)findViewById(R.id.img_url);
		ivGet = (ImageView)findViewById(R.id.generate);
		ivBack = (ImageView)findViewById(R.id.back);
		ivMenu = (ImageView)findViewById(R.id.menu);
		((TextView)findViewById(R.id.title)).setText("ENTER URL");
		
		ivGet.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		ivMenu.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.menu :
			Utils.openMenu(this);
			// falls through: this screen is closed after opening the menu
		case R.id.back :
			finish();
			break;
		case R.id.generate :
			// The text is forwarded unchecked, so an empty field sends an empty string.
			String urlStr = urlText.getText().toString();
			
			Intent in = new Intent(this,CaptureLocalImageActivity.class);
			in.putExtra("url", urlStr);
			startActivity(in);
			
			break;
		}
	}

}
