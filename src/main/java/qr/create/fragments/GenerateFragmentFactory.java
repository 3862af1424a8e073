/*
 * Maps an integer form code to a new generator fragment instance.
 */
package qr.create.fragments;

public class GenerateFragmentFactory {

	public static final String KEY_GENERATE_FRAG =  "fragmenttype";
	public static final int FRAGMENT_WEBLINK = 0;
	public static final int FRAGMENT_TEXT = 1;
	public static final int FRAGMENT_CONTACT = 2;
	public static final int FRAGMENT_EMAIL = 3;
	public static final int FRAGMENT_SMS = 4;
	public static final int FRAGMENT_LOCATION = 5;
	public static final int FRAGMENT_PHONE = 6;
	public static final int FRAGMENT_CALENDAR = 7;
	public static final int FRAGMENT_WIFI = 8;
	public static final int FRAGMENT_PROD = 9;
	public static final int FRAGMENT_ISBN = 10;
	public static final int FRAGMENT_CONTACT_NEW = 11;
	
	public GenerateFragmentFactory()
	{ 
	}
	
	/**
	 * Returns a new fragment on every call, or null for codes that have no branch, including
	 * FRAGMENT_PROD (9), FRAGMENT_ISBN (10) and any value outside the list. FRAGMENT_CONTACT (2)
	 * yields a PickContactFragment, while FRAGMENT_CONTACT_NEW (11) yields the editable
	 * GenerateContactFragment.
	 */
	public GenerateFragment getFragment(int fragNum)
	{
		
		if(fragNum == FRAGMENT_TEXT)
		return new GenerateTextFragment();
		if(fragNum == FRAGMENT_WEBLINK)
		return new GenerateWebLinkFragment();
		if(fragNum == FRAGMENT_EMAIL)
		return new GenerateMailFragment();
		if(fragNum == FRAGMENT_SMS)
		return new GenerateSmsFragment();
		if(fragNum == FRAGMENT_PHONE)
		return new GeneratePhoneFragment();
		if(fragNum == FRAGMENT_CALENDAR)
		return new GenerateEventFragment();
		if(fragNum == FRAGMENT_LOCATION)
		return new GenerateLocationFragment();
		if(fragNum == FRAGMENT_WIFI)
		return new GenerateWifiFragment();
		if(fragNum == FRAGMENT_CONTACT)
		return new PickContactFragment();
		if(fragNum == FRAGMENT_CONTACT_NEW)
		return new GenerateContactFragment();
		return null;
	}
}
