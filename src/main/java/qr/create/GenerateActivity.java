/*
 * Hosts one GenerateFragment, chosen by an int extra through GenerateFragmentFactory, and passes
 * it the data bundle from the intent as its arguments. The generateFragment field always holds the
 * fragment on screen: switchFragment updates it, the generate button asks it to build a code from
 * its own text, and a map result is handed to it as a location fragment. The myContact flag, set
 * once in onCreate, keeps the title as "MY CONTACT" instead of the fragment's title.
 */
package qr.create;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilano.scan.R;
import com.google.android.gms.maps.model.LatLng;

import example.qrcode.Utils;

import qr.create.fragments.GenerateFragment;
import qr.create.fragments.GenerateFragmentFactory;
import qr.create.fragments.GenerateLocationFragment;

import result.ResultHandlerFactory;

public class GenerateActivity extends FragmentActivity implements View.OnClickListener{

	FragmentManager fragmentManager;
	GenerateFragment generateFragment;
	GenerateFragmentFactory fragmentFactory;
	LinearLayout generateContent;
	ImageView ivBack,ivGenerate;
	boolean myContact = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generate);
		Utils.loadAdd(this);
		findViewById(R.id.menu).setOnClickListener(this);
		generateContent = (LinearLayout) findViewById(R.id.generate_content);

		fragmentFactory = new GenerateFragmentFactory();
		// When the extra is absent, the factory receives 0.
		generateFragment = fragmentFactory.getFragment(getIntent().getIntExtra(GenerateFragmentFactory.KEY_GENERATE_FRAG, 0));
		final Bundle data = getIntent().getBundleExtra(ResultHandlerFactory.KEY_DATA);
		// MenuActivity.myContact puts a non-empty path under this key, which turns on my-contact
		// mode; a null bundle or an empty value leaves the default mode.
		if (data != null && data.getString("mycontact") != null && !"".equals(data.getString("mycontact"))) {
			((TextView) findViewById(R.id.title)).setText("MY CONTACT");
			myContact = true;
		}
		// Arguments must be set before switchFragment adds the fragment; the bundle may be null.
		generateFragment.setArguments(data);

		ivBack = (ImageView)findViewById(R.id.back);
		ivGenerate = (ImageView)findViewById(R.id.generate);
		ivBack.setOnClickListener(this);
		ivGenerate.setOnClickListener(this);

		switchFragment(generateFragment);


	}

	public void switchFragment(GenerateFragment newFragment){
		fragmentManager = getSupportFragmentManager();
		generateFragment = newFragment;
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.generate_content, newFragment, newFragment.getFragTag());
		fragmentTransaction.commit();
		// This runs the commit at once, so the fragment is attached before its title is read and
		// before any click reaches it.
		fragmentManager.executePendingTransactions();
		if (!myContact)
			((TextView) findViewById(R.id.title)).setText(generateFragment.getTitle());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// location picked on the map
		if (resultCode == RESULT_OK && requestCode == GenerateLocationFragment.REQUEST_MAP) {

			// The picked position comes back as a LatLng under "location", and its latitude and
			// longitude are passed on separately.
			LatLng loc = data.getParcelableExtra("location");

			((GenerateLocationFragment)generateFragment).setLocation(loc.latitude, loc.longitude);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.menu :
			Utils.openMenu(this);
			break;
		case R.id.generate:
			// The fragment supplies its own input through getText and then turns that text into a
			// code.
			generateFragment.generateCode(generateFragment.getText());
			break;
		}
	}

}
