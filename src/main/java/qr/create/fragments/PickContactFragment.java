/*
 * Lets the user pick a device contact and turns its details into arguments for the new-contact
 * generate screen. A list loader queries contacts that have a phone number, filtered by the search
 * box text, and feeds a cursor adapter. Clicking a row records the contact's id, lookup key and
 * name, then starts a chain of detail loaders for phone, email, address, website, organization and
 * note, each started from the previous one's onLoadFinished. Every step writes into the shared
 * data bundle, and the note step posts a switch to the new-contact fragment carrying that bundle.
 * The same bundle is passed on when the user taps the add-new row instead.
 */
package qr.create.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prilano.scan.R;

import java.util.ArrayList;
import java.util.Map;

import qr.create.GenerateActivity;

import result.ResultHandlerFactory;

public class PickContactFragment extends GenerateFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

	public static final String TAG = PickContactFragment.class.getName();
	SimpleCursorAdapter mCursorAdapter;
	/**
	 * Display-name column bound to the item's text1; HONEYCOMB and later use the primary display
	 * name, older releases the plain one.
	 */
	private static final String[] FROM_COLUMNS = new String[] { Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Contacts.DISPLAY_NAME_PRIMARY : Contacts.DISPLAY_NAME };
	private static final int[] TO_IDS = { android.R.id.text1 };
	
	/**
	 * Loader ids; the detail ids 1 to 6 are also the order in which onLoadFinished chains them,
	 * phone first and note last.
	 */
	public static final int LOADER_LIST = 0;
	public static final int LOADER_PHONE = 1;
	public static final int LOADER_EMAIL = 2;
	public static final int LOADER_ADDRESS = 3;
	public static final int LOADER_WEBSITE = 4;
	public static final int LOADER_ORG =5;
	public static final int LOADER_NOTE = 6;
	private static final String DATA_SELECTION = "lookup = ?" ;
	private static final String  DATA_PROJECTION[]= new String[] {
		Data._ID,
		Data.MIMETYPE,
		Data.DATA1,
		Data.DATA2,
		Data.DATA3,
		Data.DATA4,
		Data.DATA5,
		Data.DATA6,
		Data.DATA7,
		Data.DATA8,
		Data.DATA9,
		Data.DATA10,
		Data.DATA11,
		Data.DATA12,
		Data.DATA13,
		Data.DATA14,
		Data.DATA15
	};
	
	/**
	 * Column positions in PROJECTION, read by onItemClick from the list cursor.
	 */
	private static final int CONTACT_ID_INDEX = 0;
	private static final int LOOKUP_KEY_INDEX = 1;
	private static final int LOOKUP_NAME_INDEX = 2;
	/**
	 * Argument bundle taken from getArguments, or a new one; the detail loaders add to it and it
	 * is handed to the next fragment.
	 */
	Bundle data;
	long mContactId;
	String mContactKey;
	private String mContactName;
	ListView mContactsList;
	EditText etSearch;
	LinearLayout newContainer;
	Uri mContactUri;
	private static final String[] PROJECTION = new String[] { Contacts._ID, Contacts.LOOKUP_KEY,
			Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Contacts.DISPLAY_NAME_PRIMARY : Contacts.DISPLAY_NAME };
	/**
	 * Name filter that takes one LIKE argument for the search text.
	 */
	private String SELECTION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Contacts.DISPLAY_NAME_PRIMARY + " LIKE ? " : Contacts.DISPLAY_NAME + " LIKE ? ";
	private String ORDER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Contacts.DISPLAY_NAME_PRIMARY : Contacts.DISPLAY_NAME;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View content = inflater.inflate(R.layout.generate_pick_contact, null, false);
        // Arguments may be absent, and a fresh bundle keeps the later puts into data from failing
        // on null.
        data = getArguments();
        if(data ==null)
        	data = new Bundle();
		mContactsList = (ListView) content.findViewById(android.R.id.list);
		TextView tv = (TextView) content.findViewById(R.id.title);
		tv.setText(R.string.new_contact);
		newContainer = (LinearLayout) content.findViewById(R.id.add_new);
		etSearch = (EditText) content.findViewById(R.id.data);
		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// A new bundle carrying the typed text makes onCreateLoader take the filtered
				// branch; typing "an" queries names LIKE %an%, and clearing the box sends "%%",
				// which matches every name.
				Bundle data = new Bundle();
				data.putString("search", s.toString());
				getLoaderManager().restartLoader(LOADER_LIST, data, PickContactFragment.this);
			}
		});
		newContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the new-contact screen with whatever data already holds, which is only the
				// incoming arguments unless a pick has run.
				GenerateFragment frag = new GenerateFragmentFactory().getFragment(GenerateFragmentFactory.FRAGMENT_CONTACT_NEW);
				frag.setArguments(data);
				((GenerateActivity) getActivity()).switchFragment(frag);
				
			}
		});
		// Starts with no cursor; onLoadFinished swaps in the list cursor once the loader delivers
		// it.
		mCursorAdapter = new SimpleCursorAdapter(getActivity(), R.layout.generate_pick_contact_item, null, FROM_COLUMNS, TO_IDS, 0);
		mContactsList.setAdapter(mCursorAdapter);
		mContactsList.setOnItemClickListener(this);
		// Keeps the keyboard hidden when the screen opens, so the search box does not pop it up.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		return content;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Null args select the unfiltered query in onCreateLoader.
		getLoaderManager().initLoader(LOADER_LIST, null, this );
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View item, int position, long rowID) {
		Cursor cursor = ((CursorAdapter)parent.getAdapter()).getCursor();
		// Moves the adapter's own cursor to the clicked row so the PROJECTION columns can be read
		// by index.
		cursor.moveToPosition(position);
		mContactId = cursor.getLong(CONTACT_ID_INDEX);
		mContactKey = cursor.getString(LOOKUP_KEY_INDEX);
		mContactName = cursor.getString(LOOKUP_NAME_INDEX);
		mContactUri = Contacts.getLookupUri(mContactId, mContactKey);
		// Starts the detail chain anew for this contact; each later loader is restarted from
		// onLoadFinished of the one before it.
		getLoaderManager().restartLoader(LOADER_PHONE, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Builds one CursorLoader per id; the detail queries read mContactId, so onItemClick must
		// set it before LOADER_PHONE starts. An unknown id returns null.
		CursorLoader loader = null;
		switch (id) {
		case LOADER_LIST:
			if(args!=null){
				SELECTION += " AND   ( has_phone_number)" ;
				loader = new CursorLoader(getActivity(),
						Contacts.CONTENT_URI,
						PROJECTION,
						SELECTION,
						new String[]{"%"+ args.getString("search")+ "%"},
						ORDER + " ASC "
						);
			}
			else{
				// Without a search term, lists every contact with a phone number, sorted by name
				// ascending.
				loader = new CursorLoader(getActivity(),
						Contacts.CONTENT_URI,
						PROJECTION,
						"  (has_phone_number) ", 
						null,
						ORDER  + " ASC "
						);
			}
			break;
		case LOADER_PHONE:
			// Phone and email use their own content URIs, which hold only that kind of row, so the
			// contact id alone filters them.
			loader = new CursorLoader(getActivity(), 
					Phone.CONTENT_URI, 
					new String[]{Phone.NUMBER},
					ContactsContract.Data.CONTACT_ID + " = ?",
					new String[]{"" +mContactId},
					null
					);
			break;
		case LOADER_EMAIL:
			loader = new CursorLoader(getActivity(), 
					Email.CONTENT_URI, 
					new String[]{Email.DATA},
					ContactsContract.Data.CONTACT_ID + " = ?",
					new String[]{"" +mContactId},
					null
					);
			break;
		case LOADER_ADDRESS:
			// The remaining kinds share the generic Data table, so the MIME type is added to the
			// filter to pick out one kind.
			loader = new CursorLoader(getActivity(), 
					ContactsContract.Data.CONTENT_URI, 
					new String[]{StructuredPostal.POSTCODE,StructuredPostal.STREET,StructuredPostal.CITY,StructuredPostal.COUNTRY},
					ContactsContract.Data.CONTACT_ID + " = ? AND "+ ContactsContract.Data.MIMETYPE + " = ?",
					new String[]{"" +mContactId,StructuredPostal.CONTENT_ITEM_TYPE},
					null
					);
			break;
		case LOADER_WEBSITE:
			loader = new CursorLoader(getActivity(), 
					ContactsContract.Data.CONTENT_URI, 
					new String[]{Website.DATA},
					ContactsContract.Data.CONTACT_ID + " = ? AND "+ ContactsContract.Data.MIMETYPE + " = ?",
					new String[]{"" +mContactId,Website.CONTENT_ITEM_TYPE},
					null
					);
			break;
		case LOADER_ORG:
			loader = new CursorLoader(getActivity(), 
					ContactsContract.Data.CONTENT_URI, 
					new String[]{Organization.DATA},
					ContactsContract.Data.CONTACT_ID + " = ? AND "+ ContactsContract.Data.MIMETYPE + " = ?",
					new String[]{"" +mContactId,Organization.CONTENT_ITEM_TYPE},
					null
					);
			break;
		case LOADER_NOTE:
			loader = new CursorLoader(getActivity(), 
					ContactsContract.Data.CONTENT_URI, 
					new String[]{Note.NOTE},
					ContactsContract.Data.CONTACT_ID + " = ? AND "+ ContactsContract.Data.MIMETYPE + " = ?",
					new String[]{"" +mContactId,Note.CONTENT_ITEM_TYPE},
					null
					);
			break;
		default:
			break;
		}
		return loader;
	}
	
	/**
	 * Joins the first no_cols columns of each row into one string, each non-empty value preceded
	 * by a space, and stores all rows as a string array under key. A row with values "A", null,
	 * "B" becomes " A B". Rows with no non-empty value are dropped, and an empty cursor stores an
	 * empty array.
	 */
	public void populateSimpleData(Cursor cursor, String key, int no_cols){
		ArrayList<String> array = new ArrayList<String>();
		if (cursor.moveToFirst()) {
			do {
				String data = "";
				for(int i =0 ; i < no_cols ; i++ ){
					if (cursor.getString(i) != null && !"".equals(cursor.getString(i)))
						data += " " + cursor.getString(i);
				}
				if( !"".equals(data))
					array.add(data);

			} while (cursor.moveToNext());
		}
		this.data.putStringArray(key, array.toArray(new String[array.size()]));
	}

	// The detail loaders run one after another, each adding its part of the contact to data; the
	// loader owns its cursor, so a used one is destroyed rather than its cursor closed by hand
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		switch (loader.getId()) {
		case LOADER_LIST:
			// The list cursor goes to the adapter for display; unlike the detail loaders this one
			// is kept alive so later searches can restart it.
			mCursorAdapter.swapCursor(cursor);
			break;
		case LOADER_PHONE:
			populateSimpleData(cursor, ResultHandlerFactory.KEY_PHONENUMBERS, 1);
			getLoaderManager().restartLoader(LOADER_EMAIL, null, this);
			getLoaderManager().destroyLoader(loader.getId());
			break;
		case LOADER_EMAIL:
			populateSimpleData(cursor, ResultHandlerFactory.KEY_EMAIL,1);
			getLoaderManager().restartLoader(LOADER_ADDRESS, null, this);
			getLoaderManager().destroyLoader(loader.getId());
			break;
		case LOADER_ADDRESS:
			// Address rows use the four projected columns in order: postcode, street, city,
			// country.
			populateSimpleData(cursor, ResultHandlerFactory.KEY_ADDRESSES,4);
			getLoaderManager().restartLoader(LOADER_WEBSITE, null, this);
			getLoaderManager().destroyLoader(loader.getId());
			break;
		case LOADER_WEBSITE:
			populateSimpleData(cursor, ResultHandlerFactory.KEY_WEBSITE,1);
			getLoaderManager().restartLoader(LOADER_ORG, null, this);
			getLoaderManager().destroyLoader(loader.getId());
			break;
		case LOADER_ORG:
			// Only the first organization row is kept, as a single string rather than an array.
			if (cursor.moveToFirst()) {
				if (cursor.getString(0) != null && !"".equals(cursor.getString(0)))
					data.putString(ResultHandlerFactory.KEY_ORG, cursor.getString(0));
			}
			getLoaderManager().restartLoader(LOADER_NOTE, null, this);
			getLoaderManager().destroyLoader(loader.getId());
			break;
		case LOADER_NOTE:
			// The name read from the clicked row is stored as a one-element array.
			String[] names = new String[1];
			names[0] =mContactName;
			data.putStringArray(ResultHandlerFactory.KEY_NAMES, names);
			if (cursor.moveToFirst()) {
				if (cursor.getString(0) != null && !"".equals(cursor.getString(0)))
					data.putString(ResultHandlerFactory.KEY_NOTE, cursor.getString(0));
			}
			// The switch is posted to the handler so the fragment change happens after this loader
			// callback has returned.
			contactDataHandler.post(new Runnable() {
				
				@Override
				public void run() {
					GenerateFragment frag = new GenerateFragmentFactory().getFragment(GenerateFragmentFactory.FRAGMENT_CONTACT_NEW);
					frag.setArguments(data);
					((GenerateActivity) getActivity()).switchFragment(frag);
					
				}
			});
			
			break;
		default:
			break;
		}
	}
	
	

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Any reset loader clears the adapter cursor so the list stops holding a cursor that may
		// be closed.
		switch (loader.getId()) {
		case LOADER_LIST:
			mCursorAdapter.swapCursor(null);
			break;
		default:
			mCursorAdapter.swapCursor(null);
			break;
		}
	}
	@Override
	public Map<String, String> getText() {
		return map;
	}

	@Override
	public String getFragTag() {
		return TAG;
	}

	@Override
	public String getType() {
		return null;
	}
	
	@Override
	public String getTitle() {
		return getResources().getString(R.string.title_generate_contact);
	}
	
	/**
	 * Handler bound to the thread that creates the fragment; in this class it is used only to post
	 * the final fragment switch.
	 */
	Handler contactDataHandler = new Handler();
}
