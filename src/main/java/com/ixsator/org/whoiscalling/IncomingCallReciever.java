/*
 * Watches the phone's call state and, when a call rings, looks up the caller's number on a web
 * page and shows the name and address it finds. onReceive stores the context and intent in fields
 * and attaches the listener. On ringing, the listener calls nummerID, which downloads and parses
 * the page with Jsoup and then calls CustomToast and Notify. Both display methods read mContext,
 * so they depend on onReceive having run first. The notification passes the found fields on to
 * SaveContact.
 */
package com.ixsator.org.whoiscalling;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Registers a call-state listener per broadcast, until the call ends. When a call rings and lookups are
 * enabled, the number is looked up on Prefs.getLookup() and the result is shown as a toast and a
 * notification.
 */
public class IncomingCallReciever extends BroadcastReceiver {
	
	
    /**
     * Shared by the listener, the toast and the notification, and replaced on each broadcast this
     * receiver object gets.
     */
    private Context mContext;
    private Intent mIntent;
	/**
	 * Holds the most recently fetched page and is overwritten by each lookup.
	 */
	Document doc;
	String dialingNumber;
	boolean showedmessage = false;
	
	@Override
	public void onReceive(Context context, Intent intent) {

	    mContext = context;
	    mIntent  = intent;

	    TelephonyManager tm = 
	        (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

	    // Registering makes the telephony service deliver call-state changes to onCallStateChanged
	    // until the idle case registers the listener again with LISTEN_NONE.
	    tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	private final PhoneStateListener phoneStateListener = new PhoneStateListener() {

	    @Override
	    public void onCallStateChanged(int state, String incomingNumber) {

	        switch(state) {

	        // Only the ringing state starts a lookup. Idle, the call's end, stops this listener.
	        case TelephonyManager.CALL_STATE_IDLE:
	            ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE))
	                .listen(this, PhoneStateListener.LISTEN_NONE);
	            break;

	        case TelephonyManager.CALL_STATE_RINGING:
	        	// getEnable falls back to true, so lookups run unless the setting has been stored
	        	// as false.
	        	if (Prefs.getEnable(mContext)) {
	        		Log.d("WhoisCalling?", "incomingNumber = " + incomingNumber);
	        		Log.d("WhoisCalling?", "RINGING");
	        		
		            Log.i("WhoisCalling?", "Called by "+ incomingNumber);
		        	
	        	    nummerID(incomingNumber);
	        	}
	            break;

	        default:
	            break;
	        }
	    }
	};

    
	/**
	 * Inflates the customtoast layout and fills its four text views, then shows it as a long toast
	 * at the bottom of the screen. The no-result path passes null for street, postal code and
	 * city.
	 */
	public void CustomToast(String Name_text, String Street_text, String PostalCode_text, String City_text) {
    	
		LayoutInflater inflater = LayoutInflater.from(mContext);
    	View layout = inflater.inflate(R.layout.customtoast,null);
    	 
    	ImageView image  = layout.findViewById(R.id.image);
    	image.setImageResource(R.drawable.icon);
    	
    	TextView Name = layout.findViewById(R.id.Name);
    	Name.setText(Name_text);
    	
    	TextView Street = layout.findViewById(R.id.Street);
    	Street.setText(Street_text);
    	
    	TextView PostalCode = layout.findViewById(R.id.PostalCode);
    	PostalCode.setText(PostalCode_text);
    	
    	TextView City = layout.findViewById(R.id.City);
    	City.setText(City_text);
    	 
    	Toast toast = new Toast(mContext);
    	toast.setGravity(Gravity.BOTTOM, 0, 0);
    	toast.setDuration(Toast.LENGTH_LONG);
    	toast.setView(layout);
    	toast.show();
    }
    
	private void nummerID(String IncomingNumber) {
		try {
			// The "+31" replacement turns "+31201234567" into "0201234567", which is appended to
			// the lookup prefix from Prefs; replace rewrites every occurrence, not only a leading
			// one. get() blocks until the page has been fetched and parsed, and a failure lands in
			// the IOException handler below.
			doc = Jsoup.connect(Prefs.getLookup(mContext)+IncomingNumber.replace("+31", "0")).userAgent("Mozilla").get();    
			// More than nine matches are needed so that indices 5 to 9 exist. With 10 matches the
			// highest index is 9, which works; with 9 matches the else branch runs.
			if (doc.getElementsByClass("result_colom").size() > 9) {
				
				Elements Results = doc.getElementsByClass("result_colom");
				
				// Matches 5 to 9 hold the number, name, street, postal code and city, in that
				// order.
				String Number = Results.get(5).ownText();
				Log.i("WhoisCalling?", Number);
				
				String Name = Results.get(6).ownText();
				Log.i("WhoisCalling?", Name);
				
				String Street = Results.get(7).ownText();
				Log.i("WhoisCalling?", Street);
				
				String PostalCode = Results.get(8).ownText();
				Log.i("WhoisCalling?", PostalCode);
				
				String City = Results.get(9).ownText();
				Log.i("WhoisCalling?", City);
				
				CustomToast(Name, Street, PostalCode, City);
				
				Notify(Number, Name, Street, PostalCode, City);

				} else {
				// With under ten matches, only the name line gets a message; the other fields stay null.
				// No notification is posted.
				CustomToast("Geen resultaat gevonden", null,null,null);
			}
				
		} catch (IOException e) {
			// When the fetch fails, nothing is shown to the user and the error only goes to the
			// log.
			e.printStackTrace();
			Log.e("WhoisCalling?", e.toString());
		}
		
	}

    
    /**
     * Builds a notification whose tap opens SaveContact, carrying all five fields as extras under
     * the keys that SaveContact reads. Request code 0 with FLAG_UPDATE_CURRENT replaces the extras
     * of any pending intent still outstanding with the newest ones.
     */
    public void Notify(String Phonenumber, String Name, String Street, String PostalCode, String City){
        String ns = Context.NOTIFICATION_SERVICE;
        
        NotificationManager mNotificationManager = (NotificationManager)  mContext.getSystemService(ns);
        
      //Instantiate the Notification
        int icon = R.drawable.icon;
        CharSequence tickerText = Name+" heeft gebeld.";
        long when = System.currentTimeMillis();

        Notification notification = new Notification(icon, tickerText, when);
        //Define the notification's message and PendingIntent
        Context context = mContext;
        CharSequence contentTitle = "Nummer gevonden!";
        CharSequence contentText = Name+" heeft gebeld";
        Intent notificationIntent = new Intent(context, SaveContact.class);
        notificationIntent.putExtra("Phonenumber", Phonenumber);
        notificationIntent.putExtra("Name", Name);
        notificationIntent.putExtra("Street", Street);
        notificationIntent.putExtra("PostalCode", PostalCode);
        notificationIntent.putExtra("City", City);
        
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        
        // The fixed id 1 means each new lookup replaces the previous notification instead of
        // adding another.
        mNotificationManager.notify(1, notification);
    

    }

}
