/*
 * Screen opened by tapping the lookup notification. It shows the five caller fields it receives as
 * extras and, on save, hands them to the system contact editor. onCreate clears notifications,
 * reads the extras into fields, fills the views and routes both buttons to onClick.
 */
package com.ixsator.org.whoiscalling;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Intents;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

public class SaveContact extends Activity implements OnClickListener { 

	String Phonenumber;
	String Name;
	String Street;
	String PostalCode;
	String City;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.savecontact);
		
		String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) SaveContact.this.getSystemService(ns);
        // cancelAll removes every notification of this app, including the lookup notification that
        // opened this screen.
        mNotificationManager.cancelAll();
		
		
		// Expects to be started with the extras that Notify adds, under the same five keys.
		Bundle b = getIntent().getExtras();

		Phonenumber = b.getString("Phonenumber");
		Name = b.getString("Name");
		Street = b.getString("Street");
		PostalCode = b.getString("PostalCode");
		City = b.getString("City");
		
		View SaveButton = findViewById(R.id.savecontact);
		SaveButton.setOnClickListener(this);
		
		View CancelButton = findViewById(R.id.cancel);
		CancelButton.setOnClickListener(this);
		
		
		TextView NumberView = findViewById(R.id.number);
		 
		NumberView.setText(Phonenumber);
		 
		TextView NameView = findViewById(R.id.name);
			 
		NameView.setText(Name);
		
		TextView StreetView = findViewById(R.id.street);
					 
		StreetView.setText(Street);
		
		TextView PostalCodeView = findViewById(R.id.postalcode);
					 
		PostalCodeView.setText(PostalCode);
		
		TextView CityView = findViewById(R.id.city);
						   
		CityView.setText(City);
		
	}
	
	@Override
	public void onClick(View v) {
	    // Both buttons share this listener, so the view id decides the action.
	    switch (v.getId()) {
	        case R.id.savecontact:
	        	this.CreateContact();
	            break;

	        case R.id.cancel:
	        	finish();
	            break;

	        default:
	            break;
	        }
	}
	
	public void CreateContact() {
		// ACTION_INSERT_OR_EDIT lets the user either create a new contact or add the data to an
		// existing one.
		Intent i = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		i.putExtra(Intents.Insert.NAME, Name);
		i.putExtra(Intents.Insert.PHONE, Phonenumber);
		// The address is joined as "street, postal code, city". A null part appears as the text
		// "null" because of string concatenation.
		i.putExtra(Intents.Insert.POSTAL, Street+", "+PostalCode+", "+City);
		i.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
		startActivity(i);
		// Finishing here means returning from the contact editor does not come back to this
		// screen.
		finish();
	}
}
