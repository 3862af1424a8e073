/*
 * Builds a calendar-event form, prefilled from the fragment arguments when they exist, and sends
 * it to QREncodeActivity as a CALENDAR_EVENT encode request. onCreateView fills the spinner
 * through getTimeZones, binds the fields and creates the four picker dialogs once. onClick only
 * shows those dialogs, and their listeners update startCal or endCal and the matching label.
 * generateCode then converts both calendars with inZone and bundles them with the text fields.
 * onCreateView must run first, since it creates the dialogs and fills timeZones, which onClick and
 * generateCode depend on.
 */
package qr.create.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.prilano.scan.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import qr.create.encode.QREncodeActivity;

import result.ResultHandlerFactory;

/**
 * Form for a calendar event; start and end are kept in startCal and endCal, which the pickers edit
 * and generateCode sends as the same date and time in the zone chosen in the spinner, if one was.
 */
public class GenerateEventFragment extends GenerateFragment implements
		OnClickListener {

	public static final String TAG = "GenerateEventFragment";
	Spinner timeZoneSpinner;
	EditText etTitle;
	EditText etLocation;
	EditText etDescription;
	CheckBox cbAllDay;

	TextView tvPhone;
	TextView tvDayStart;
	TextView tvTimeStart;
	TextView tvDayEnd;
	TextView tvTimeEnd;

	DatePickerDialog datePickerStartDialog;
	TimePickerDialog timePickerStartDialog;
	DatePickerDialog datePickerEndDialog;
	TimePickerDialog timePickerEndDialog;
	
	/**
	 * Labels show dates as yyyy-MM-dd and times as 24-hour HH:mm, both in the device zone.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd"); 
	SimpleDateFormat tf = new SimpleDateFormat("HH:mm");
	SimpleDateFormat completeData = new SimpleDateFormat("HH:mm");

	/**
	 * Both are in the device zone. Date listeners change only year, month and day, and time
	 * listeners only hour and minute, so each pick keeps the other part.
	 */
	Calendar startCal=Calendar.getInstance();
	Calendar endCal=Calendar.getInstance();
	
	
	/**
	 * Parallel to the spinner entries: index i here is the zone shown at spinner position i, which
	 * generateCode relies on.
	 */
	ArrayList<TimeZone> timeZones = new ArrayList<TimeZone>();
	/**
	 * Set once the user moves the spinner off its first entry; until then the times are read in
	 * the device zone.
	 */
	boolean zoneChosen;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		// Locals that seed the dialogs and labels; they start equal to startCal and endCal, but
		// the pickers never update them.
		final Calendar calendarStart=Calendar.getInstance();
		final Calendar calendarEnd=Calendar.getInstance();

		LinearLayout v = (LinearLayout) inflater.inflate(R.layout.generate_event,
				null, false);
		timeZoneSpinner = (Spinner) v.findViewById(R.id.time_zones);
		getTimeZones();
		timeZoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Or-assignment: once any later entry has been selected the flag stays set, so
				// returning to the first entry afterwards uses that entry's zone rather than the
				// device default.
				zoneChosen |= position != 0;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		etTitle=(EditText)v.findViewById(R.id.title);
		etLocation=(EditText)v.findViewById(R.id.location);
		etDescription=(EditText)v.findViewById(R.id.description);
		cbAllDay=(CheckBox)v.findViewById(R.id.event_all_day);
		tvPhone=(TextView)v.findViewById(R.id.phone);
		tvDayStart=(TextView)v.findViewById(R.id.event_start_date);
		tvTimeStart=(TextView)v.findViewById(R.id.event_start_time);
		tvDayEnd=(TextView)v.findViewById(R.id.event_end_date);
		tvTimeEnd=(TextView)v.findViewById(R.id.event_end_time);
		
		// Without arguments both calendars stay at the current time.
		Bundle data = getArguments();
		if(data!=null)
		{
			etTitle.setText(data.getString(ResultHandlerFactory.KEY_SUMMARY));
			cbAllDay.setChecked(data.getBoolean(ResultHandlerFactory.KEY_ISSTARTALLDAY,false));
			etLocation.setText(data.getString(ResultHandlerFactory.KEY_LOCATION));
			etDescription.setText(data.getString(ResultHandlerFactory.KEY_DESCRIPTION));
			// Start and end arrive as Date objects and are copied into both the locals and the
			// fields.
			Date dateStart = (Date)data.getSerializable(ResultHandlerFactory.KEY_START);
			calendarStart.setTime(dateStart);
			startCal.setTime(dateStart);
			Date endDate = (Date)data.getSerializable(ResultHandlerFactory.KEY_END);
			calendarEnd.setTime(endDate);
			endCal.setTime(endDate);
		}
		
		datePickerStartDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
		            // Month is zero-based in both the picker and Calendar, so it passes through
		            // unchanged; the hour and minute stay as they were.
		            startCal.set(year, monthOfYear, dayOfMonth);
		            tvDayStart.setText( df.format(startCal.getTime()) ); 
			}
		  },calendarStart.get(Calendar.YEAR),calendarStart.get(Calendar.MONTH),calendarStart.get(Calendar.DAY_OF_MONTH));
		
		// The final false opens this picker in 12-hour mode, although the label shows 24-hour
		// time.
		timePickerStartDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				startCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
				startCal.set(Calendar.MINUTE, minute);
				tvTimeStart.setText( tf.format(startCal.getTime()) ); 
			}
		},calendarStart.get(Calendar.HOUR_OF_DAY),calendarStart.get(Calendar.MINUTE),false);
		
		
		datePickerEndDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				endCal.set(year, monthOfYear, dayOfMonth);
		        tvDayEnd.setText( df.format(endCal.getTime()) ); 
			}
		  },calendarEnd.get(Calendar.YEAR),calendarEnd.get(Calendar.MONTH),calendarEnd.get(Calendar.DAY_OF_MONTH));
		
		timePickerEndDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		        endCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
		        endCal.set(Calendar.MINUTE, minute);
		        tvTimeEnd.setText( tf.format(endCal.getTime()) ); 
			}
		},calendarEnd.get(Calendar.HOUR_OF_DAY),calendarEnd.get(Calendar.MINUTE),false);
		
		
		// The labels show the initial values before any picker is used.
		tvDayStart.setText( df.format(calendarStart.getTime()) ); 
		tvTimeStart.setText( tf.format(calendarStart.getTime()) ); 
		tvDayEnd.setText( df.format(calendarEnd.getTime()) ); 
		tvTimeEnd.setText( tf.format(calendarEnd.getTime()) ); 

		tvDayStart.setOnClickListener(this);
		tvTimeStart.setOnClickListener(this);
		tvDayEnd.setOnClickListener(this);
		tvTimeEnd.setOnClickListener(this);
		
		
		return v;
	}

	/**
	 * Adds only zones whose ID contains GMT, in the order TimeZone.getAvailableIDs returns them,
	 * and appends each zone to timeZones at the same index as its label.
	 */
	public void getTimeZones() {
		String[] availableIDs = TimeZone.getAvailableIDs();
		ArrayList<String> timeZoneStrings = new ArrayList<String>();
		for (int i = 0; i < availableIDs.length; i++) {
			TimeZone d = TimeZone.getTimeZone(availableIDs[i]);
			if (availableIDs[i].matches(".*GMT.*")) {
				// Keeps the text after the last slash and turns underscores into spaces, so an ID
				// such as Etc/GMT+5 gives the region GMT+5.
				String region = availableIDs[i].replaceAll(".*/", "").replaceAll(
						"_", " ");
				// Hours and minutes come from the absolute raw offset, with the sign printed
				// separately: a raw offset of -19800000 ms gives hours 5 and minutes 330 % 60 =
				// 30, shown as (UTC - 05:30). Only the raw offset is read, so daylight saving is
				// not reflected.
				int hours = Math.abs(d.getRawOffset()) / 3600000;
				int minutes = Math.abs(d.getRawOffset() / 60000) % 60;

				String timeZonePretty = String.format("(UTC %s %02d:%02d) %s",
						d.getRawOffset() >= 0 ? "+" : "-", hours, minutes,
						region);
				timeZoneStrings.add(timeZonePretty);
				timeZones.add(d);
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, timeZoneStrings);
		timeZoneSpinner.setAdapter(adapter);
	}

	@Override
	public Map<String, String> getText() {
		return null;
	}

	@Override
	public void generateCode(Map<String, String> map) {
		Intent intent = new Intent(getActivity(), QREncodeActivity.class);
		intent.setAction("com.google.zxing.client.android.ENCODE");

		Bundle data=new Bundle();
		TimeZone zone = zoneChosen ? timeZones.get(timeZoneSpinner.getSelectedItemPosition()) : TimeZone.getDefault();
		// Start and end are stored as Calendar objects set in the chosen zone.
		data.putSerializable(ResultHandlerFactory.KEY_START,inZone(startCal, zone));
		data.putSerializable(ResultHandlerFactory.KEY_END,inZone(endCal, zone));
		data.putBoolean(ResultHandlerFactory.KEY_ISSTARTALLDAY, cbAllDay.isChecked());
		data.putString(ResultHandlerFactory.KEY_TITLE,etTitle.getText().toString());
		data.putString(ResultHandlerFactory.KEY_DESCRIPTION, etDescription.getText().toString());
		data.putString(ResultHandlerFactory.KEY_LOCATION, etLocation.getText().toString());
		
		intent.putExtra("ENCODE_DATA", data);
		intent.putExtra("ENCODE_TYPE",getType());
		startActivity(intent);
		
	}

	/** The date and time of day that cal shows, read in the given zone. */
	static Calendar inZone(Calendar cal, TimeZone zone) {
		// Starts at the current instant, then takes cal's year through second as wall-clock fields
		// in zone: 14:30 picked on a device in UTC+1 becomes 14:30 in a UTC+3 zone, an instant two
		// hours earlier.
		Calendar zoned = Calendar.getInstance(zone);
		zoned.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
				cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
		return zoned;
	}

	@Override
	public String getFragTag() {
		return GenerateEventFragment.TAG;
	}

	@Override
	public String getType() {
		return "CALENDAR_EVENT";
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.event_start_date: {
			datePickerStartDialog.show();
			break;
		}
		case R.id.event_start_time: {
			timePickerStartDialog.show();
			break;
		}
		case R.id.event_end_date: {
			datePickerEndDialog.show();
			break;
		}
		case R.id.event_end_time: {
			timePickerEndDialog.show();
			break;
		}
		}
		
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.title_generate_cal);
	}
}
