/*
 * Builds an editable contact form, prefilled from the fragment arguments when they exist, and
 * sends its contents to QREncodeActivity as a CONTACT_TYPE encode request. Each of the five
 * multi-value sections is a LinearLayout container whose rows are inflated by addChild. setData
 * attaches a ContentHolder to each row as a view tag, and populateList later reads those holders
 * back in row order. Tapping a section title goes through onClick and adds an empty row, while a
 * row's own remove button detaches it from its container. onCreateView must run before
 * generateCode or getText, since it binds every view field and, through the base class, creates
 * the map.
 */
package qr.create.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilano.scan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import qr.create.encode.QREncodeActivity;

import result.ResultHandlerFactory;

public class GenerateContactFragment extends GenerateFragment implements
		OnClickListener {

	LinearLayout contOrganization;
	EditText etNote;
	EditText etName;
	LinearLayout contEmail;
	LinearLayout contAddress;
	LinearLayout contWebsite;
	LinearLayout contPhone;
	LinearLayout titleOrganization;
	LinearLayout titlePhone;
	LinearLayout titleEmail;
	LinearLayout titleAddress;
	LinearLayout titleWebsite;
	
	/**
	 * Fragment arguments as read in onCreateView; generateCode reads the mycontact entry from here
	 * again.
	 */
	Bundle data = null;
	/**
	 * True only when the mycontact argument is present and not empty; it makes the instruction
	 * view visible.
	 */
	boolean myContact = false;
	
	public static final String TAG = GenerateContactFragment.class.getName();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base call creates the map that getText returns; the view it returns is not used.
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without a parent, so the layout root's params are not resolved against
		// container.
		View v = inflater
				.inflate(R.layout.generate_contact, null, false);
		
		etNote = (EditText) v.findViewById(R.id.note);
		etName = (EditText) v.findViewById(R.id.name);
		
		// containers carry the input type used for the fields added to them
		contOrganization = (LinearLayout) v
				.findViewById(R.id.organization_container);
		contPhone = (LinearLayout) v.findViewById(R.id.phone_container);
		contPhone.setTag(R.id.generate_contact_input_type,
				InputType.TYPE_CLASS_PHONE);
		contEmail = (LinearLayout) v.findViewById(R.id.email_container);
		contEmail.setTag(R.id.generate_contact_input_type,
				InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		// Neither this container nor the organization container gets an input-type tag, so setData
		// leaves their rows with the row layout's own input type.
		contAddress = (LinearLayout) v.findViewById(R.id.address_container);
		contWebsite = (LinearLayout) v.findViewById(R.id.website_container);
		contWebsite.setTag(R.id.generate_contact_input_type,
				InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_URI);

		// Each title row gets a TitleHolder and this fragment as click listener; onClick maps the
		// row's id to the matching container.
		titleOrganization = (LinearLayout) v
				.findViewById(R.id.organization_title);
		setContent(titleOrganization, R.string.title_org);

		titlePhone = (LinearLayout) v.findViewById(R.id.phone_title);
		setContent(titlePhone, R.string.title_phone);

		titleEmail = (LinearLayout) v.findViewById(R.id.email_title);
		setContent(titleEmail, R.string.title_email);

		titleAddress = (LinearLayout) v.findViewById(R.id.address_title);
		setContent(titleAddress, R.string.title_address);

		titleWebsite = (LinearLayout) v.findViewById(R.id.website_title);
		setContent(titleWebsite, R.string.title_website);
		
		data=getArguments();
		// An empty mycontact string counts as absent.
		if(data!=null && data.getString("mycontact")!=null && !"".equals(data.getString("mycontact")))
			myContact = true;
		
		if(myContact)
			v.findViewById(R.id.mycontact_instrcution).setVisibility(View.VISIBLE);
		
		if(data!=null)
		{
			// Every key is optional; a missing array or string leaves that part of the form blank.
			String[] names = data.getStringArray(ResultHandlerFactory.KEY_NAMES);
			String[] phoneNumbers = data.getStringArray(ResultHandlerFactory.KEY_PHONENUMBERS);
			String[] emailAddresses = data.getStringArray(ResultHandlerFactory.KEY_EMAIL);
			String[] addresses = data.getStringArray(ResultHandlerFactory.KEY_ADDRESSES);
			String[] websites = data.getStringArray(ResultHandlerFactory.KEY_WEBSITE);
			String org = data.getString(ResultHandlerFactory.KEY_ORG);
			String note = data.getString(ResultHandlerFactory.KEY_NOTE);
			// Only the first name is used; any further entries are ignored.
			if(names!= null)
			etName.setText(names[0]);
			if(note!=null)
			etNote.setText(note);
			// Organization arrives as a single string and becomes at most one row.
			if(org!=null && !"".equals(org))
			{
				addChild(contOrganization, org);
			}
			if(phoneNumbers!=null)
			{
				// One row per entry, in array order; addChild drops empty strings, so ["123", ""]
				// yields a single phone row.
				for(String phone : phoneNumbers)
				{
					addChild(contPhone, phone);
				}
			}
			if(emailAddresses!=null)
			{
				for(String email: emailAddresses)
				{
					addChild(contEmail, email);
				}	
			}
			if(addresses!=null)
			{
				for(String address : addresses)
				{
					addChild(contAddress, address);
				}	
			}
			if(websites!=null)
			{
				for(String web : websites)
				{
					addChild(contWebsite, web);
				}	
			}
		}
		
		// Keeps the soft keyboard hidden when the form first appears.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		return v;
	}

	/**
	 * Stores the holder on the title view under generate_contact_content and sets the label from
	 * the string resource id.
	 */
	public void setContent(View title, int id) {
		TitleHolder holder = new TitleHolder(
				(TextView) title.findViewById(R.id.title),
				(ImageView) title.findViewById(R.id.add));
		title.setTag(R.id.generate_contact_content, holder);
		holder.text.setText(id);
		title.setOnClickListener(this);
	}

	/**
	 * Wires a freshly inflated row: the remove button detaches this row from parent, and the
	 * parent's input-type tag, if any, is applied to the row's EditText. The holder is stored
	 * under generate_contact_content, which populateList reads back, so every row placed in a
	 * container must go through here.
	 */
	public void setData(final ViewGroup parent, final View data) {
		ContentHolder holder = new ContentHolder(
				(EditText) data.findViewById(R.id.data),
				(ImageView) data.findViewById(R.id.remove));
		holder.removeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				parent.removeView(data);
			}
		});
		Integer type = (Integer) parent
				.getTag(R.id.generate_contact_input_type);
		if (type != null) {
			holder.text.setInputType(type);
		}
		data.setTag(R.id.generate_contact_content, holder);
	}

	@Override
	public void generateCode(Map<String, String> map) {
		Intent intent = new Intent(getActivity(), QREncodeActivity.class);
		intent.setAction("com.google.zxing.client.android.ENCODE");
		String name = etName.getText().toString();
		ArrayList<String> org = new ArrayList<String>(); 
		ArrayList<String> phone = new ArrayList<String>();
		ArrayList<String> email= new ArrayList<String>();
		ArrayList<String> address= new ArrayList<String>();
		ArrayList<String> website= new ArrayList<String>();
		ArrayList<String> note= new ArrayList<String>();
		populateList(org,contOrganization);
		populateList(phone,contPhone);
		populateList(email,contEmail);
		populateList(address,contAddress);
		populateList(website,contWebsite);
		note.add(etNote.getText().toString());
		
		Bundle contentData = new Bundle();
		contentData.putString(ResultHandlerFactory.KEY_NAMES, name);
		contentData.putStringArrayList(ResultHandlerFactory.KEY_PHONENUMBERS, phone);
		contentData.putStringArrayList(ResultHandlerFactory.KEY_ORG, org);
		contentData.putStringArrayList(ResultHandlerFactory.KEY_EMAIL, email);
		contentData.putStringArrayList(ResultHandlerFactory.KEY_ADDRESSES, address);
		contentData.putStringArrayList(ResultHandlerFactory.KEY_WEBSITE, website);
		contentData.putStringArrayList(ResultHandlerFactory.KEY_NOTE, note);
		// Forwards the mycontact argument whenever arguments exist and that entry is not the empty
		// string.
		if(data!=null && !"".equals(data.getString("mycontact")))
			intent.putExtra("mycontact", data.getString("mycontact"));

		intent.putExtra("ENCODE_DATA", contentData);
		intent.putExtra("ENCODE_TYPE", getType());
		startActivity(intent);
	}

	/**
	 * Appends the text of each child of parentView in child order. Each child must carry the
	 * ContentHolder tag that setData sets.
	 */
	public void populateList(List<String> sendData,ViewGroup parentView){
		
		for(int i=0; i<parentView.getChildCount();i++)
		{
			ContentHolder h =(ContentHolder)parentView.getChildAt(i).getTag(R.id.generate_contact_content);
			sendData.add(h.text.getText().toString());
		}
	}
	@Override
	public Map<String, String> getText() {
		return this.map;
	}

	@Override
	public String getFragTag() {
		return TAG;
	}

	@Override
	public String getType() {
		return "CONTACT_TYPE";
	}
	
	/**
	 * Adds one empty row at the end of parent; called from the title clicks.
	 */
	public void addChild(ViewGroup parent) {
		View child = getLayoutInflater(getArguments()).inflate(
				R.layout.qr_contact_data, null, false);
		setData(parent, child);
		parent.addView(child);
	}
	
	/**
	 * Adds a prefilled row unless data is the empty string; called while loading the arguments.
	 */
	public void addChild(ViewGroup parent, String data) {
		if(!"".equals(data))
		{
			View child = getLayoutInflater(getArguments()).inflate(
					R.layout.qr_contact_data, null, false);
			setData(parent, child);
			ContentHolder holder = (ContentHolder) child.getTag(R.id.generate_contact_content);
			holder.text.setText(data);
			parent.addView(child);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.organization_title: {
			addChild(contOrganization);
			break;
		}
		case R.id.phone_title: {
			addChild(contPhone);
			break;
		}
		case R.id.email_title: {
			addChild(contEmail);
			break;
		}
		case R.id.address_title: {
			addChild(contAddress);
			break;
		}
		case R.id.website_title: {
			addChild(contWebsite);
			break;
		}
		}
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.title_generate_contact);
	}
	
	/**
	 * Views of one section title row, kept as that row's tag.
	 */
	class TitleHolder {
		TextView text;
		ImageView addButton;

		public TitleHolder(TextView text, ImageView addButton) {
			this.text = text;
			this.addButton = addButton;
		}
	}

	/**
	 * Views of one data row: the text field that populateList reads and the button that removes
	 * the row.
	 */
	class ContentHolder {
		EditText text;
		ImageView removeButton;

		public ContentHolder(EditText text, ImageView removeButton) {
			this.text = text;
			this.removeButton = removeButton;
		}
	}

}
