package history;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.prilano.scan.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import example.qrcode.ResultFragment;
import example.qrcode.Utils;

import result.ResultHandler;
import result.ResultHandlerFactory;

/**
 * Lists the stored results, newest first, with their type and time; a tap shows one again.
 */
public class HistoryActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {

	HistoryManager historyManager;
	List<Result> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		Utils.loadAdd(this);
		Utils.setTitleBar(this, "HISTORY");
		historyManager = new HistoryManager(this);
		ListView list = (ListView) findViewById(android.R.id.list);
		TextView empty = (TextView) findViewById(android.R.id.empty);
		empty.setText("No scans yet");
		list.setEmptyView(empty);
		list.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on each resume, so a result stored since the last visit appears.
		items = historyManager.buildHistoryItems();
		DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
		List<String> rows = new ArrayList<String>();
		for (Result item : items) {
			ResultHandler handler = ResultHandlerFactory.makeResultHandler(this, item);
			// Each row: the display contents, then the type title and the short date and time.
			rows.add(handler.getDisplayContents() + "\n" + getString(handler.getTitle()) + ", "
					+ formatter.format(new Date(item.getTimestamp())));
		}
		((ListView) findViewById(android.R.id.list))
				.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// items is in the same order as the rows, so the list position indexes it directly.
		Result rawResult = items.get(position);
		ResultFragment fragment = ResultFragment.newInstance();
		// The history keeps no picture, so the result is shown without one.
		fragment.setResults(historyManager, rawResult, ResultHandlerFactory.makeResultHandler(this, rawResult), null);
		// On the back stack, so Back closes the result and returns to the list.
		getSupportFragmentManager().beginTransaction().add(R.id.result_content, fragment).addToBackStack(null).commit();
	}
}
