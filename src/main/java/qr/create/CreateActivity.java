package qr.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prilano.scan.R;

import example.qrcode.Utils;

import qr.create.fragments.GenerateFragmentFactory;

/**
 * Lists the generators; the position of an entry in R.array.generators is the
 * GenerateFragmentFactory constant of its form.
 */
public class CreateActivity extends Activity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		Utils.loadAdd(this);
		Utils.setTitleBar(this, "CREATE");
		ListView list = (ListView) findViewById(android.R.id.list);
		// Entries come from R.array.generators in resource order.
		list.setAdapter(ArrayAdapter.createFromResource(this, R.array.generators, android.R.layout.simple_list_item_1));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, GenerateActivity.class);
		// The position is passed unchanged, so reordering R.array.generators changes which form
		// opens.
		intent.putExtra(GenerateFragmentFactory.KEY_GENERATE_FRAG, position);
		startActivity(intent);
	}
}
