/*
 * Collects a sender, destination, message text and message type for one outgoing message and hands
 * them to MessageSendOption as string extras. onCreate reads the device's line number from
 * TelephonyManager; when it is absent, the typed sender field replaces the sender spinner, and
 * ifMSISDN records that choice for the send listener. The contacts button opens the system contact
 * picker, and onActivityResult fills the destination with the chosen contact's number, asking
 * through a dialog when the contact has several. The send listener validates the fields in a fixed
 * order and stops at the first failure with a toast.
 */
package com.calrazo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class SendSingleMessage extends Activity {


	private TextView txtDestination;
	private TextView txtMessage;
	private TextView txtSender;
	private Button singleMessageSendButton;
	private Button singleMessageContactsButton;
	/**
	 * Spinner positions 0 to 3 of this array become the numeric message type sent onward, except
	 * the last entry, which the send listener remaps.
	 */
	final String[] messageTypes = {"Text","Flash","Unicode","Unicode Flash"};
	Spinner messageTypeSpin,senderNumberSpin;
	private LinearLayout lm;
	private Button singleMessageBackButton;
	/**
	 * True when the device reported no line number, so the sender comes from txtSender instead of
	 * senderNumberSpin; set once in onCreate.
	 */
	private boolean ifMSISDN;
	String phoneNo;
	ListView listView;
	RadioGroup mRadioGroup;
	/**
	 * Hold the picked contact's display name and last read number while onActivityResult runs;
	 * they are reset to null afterwards.
	 */
	String name="", no="";

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.sendsinglemessage);
		

		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE); 
		// getLine1Number may give null or an empty string, and both lead to the typed-sender
		// branch below.
		phoneNo=mTelephonyMgr.getLine1Number();
		String[] senderNumbers = {phoneNo};
		senderNumberSpin = (Spinner) findViewById(R.id.senderSpinner);

		if(phoneNo == null || phoneNo.matches(""))
		{
			// txtSender is looked up only in this branch, so later code reads it only when
			// ifMSISDN is true.
			txtSender = (TextView) findViewById(R.id.txtSender);			
			txtSender.setVisibility(LinearLayout.VISIBLE);
			senderNumberSpin.setVisibility(LinearLayout.GONE);
			ifMSISDN=true;
			Toast.makeText(getBaseContext(),"Cannot retrieve phone number as your device has not set Phone Number.",Toast.LENGTH_LONG).show();
		}
		else
		{
			senderNumberSpin.setVisibility(LinearLayout.VISIBLE);
			ifMSISDN=false;
		
			//spinner for sender Number
			ArrayAdapter<String> senderAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, senderNumbers);
			senderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			senderNumberSpin = (Spinner) findViewById(R.id.senderSpinner);

			senderNumberSpin.setAdapter(senderAdapter);
			senderNumberSpin
			.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView arg0, View arg1,
						int arg2, long arg3) {



				}

				@Override
				public void onNothingSelected(AdapterView arg0) {

				}
			});
		}



		singleMessageContactsButton = (Button) findViewById(R.id.btnContacts);
		txtDestination = (TextView) findViewById(R.id.txtMobile);		
		txtMessage = (TextView) findViewById(R.id.txtMessage);

		
		//spinner for message type
		ArrayAdapter<String> ad =  new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, messageTypes);
		ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		messageTypeSpin = (Spinner) findViewById(R.id.Spinner);

		messageTypeSpin.setAdapter(ad);
		messageTypeSpin
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView arg0, View arg1,
					int arg2, long arg3) {

			}

			@Override
			public void onNothingSelected(AdapterView arg0) {

			}
		});

		singleMessageBackButton = (Button) findViewById(R.id.back);
		singleMessageBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {		

				// Returns RESULT_OK with an empty intent to whatever started this screen.
				Intent intent = new Intent();
				SendSingleMessage.this.setResult(RESULT_OK,intent);
				SendSingleMessage.this.finish();
			}
		});

		//open a list of numbers	from phone book
		singleMessageContactsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {				
				// onActivityResult does not check this request code and treats any successful
				// result as a contact pick.
				int PICK_CONTACT =1;
				Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent,PICK_CONTACT);				

			}
		});

		singleMessageSendButton = (Button) findViewById(R.id.selected);
		singleMessageSendButton.setOnClickListener(btnListener1);

	}


	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		try{
			// A cancelled pick changes nothing.
			if(resultCode == RESULT_OK){		 

				Uri contactData = data.getData();
				// The picked contact URI gives one row, whose _ID is then used to query all of
				// that contact's phone rows.
				Cursor cur = managedQuery(contactData, null, null, null, null);
				ContentResolver contentResolver  = getContentResolver();


				if(cur.moveToFirst())
				{

					String id =cur.getString(cur.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

					Cursor phoneCur = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",new String[]{id},null);

					if (phoneCur.moveToFirst()) {
						name = phoneCur.getString(phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));														
						no = phoneCur.getString(phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)); 

						// A single phone row goes straight into the destination once hyphens are
						// removed, so 555-0100 becomes 5550100.
						if(phoneCur.getCount()==1)
						{

							if (no.contains("-")) {
								no = no.replaceAll("-", "");
							}
							txtDestination.setText(no);
						}
						else if(phoneCur.getCount()>1)
						{
							int i=0;
							CharSequence[] numbers = new CharSequence[phoneCur.getCount()];
							// The cursor already sits on the first row from moveToFirst, so this
							// loop collects every number in cursor order.
							while(!phoneCur.isAfterLast())
							{
								no = phoneCur.getString(phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)); 

								numbers[i] = no;
								i++;
								phoneCur.moveToNext();
							}

							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle("Select Contact For: "+name);
							builder.setItems(numbers, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int item) {
									

									// Keeps the text after the first colon, or the whole string
									// when there is none because indexOf gives -1, then drops
									// hyphens, so Home:555-01 becomes 55501.
									String number = (String) numbers[item];
									int index = number.indexOf(":");													

									number = number.substring(index +1);



									if (number.contains("-")) {
										number = number.replaceAll("-", "");
									}								

									txtDestination.setText(number);		
								}
							});

							AlertDialog alert = builder.create();
							alert.setOwnerActivity(this);
							alert.show();								
						}							



					}	
					phoneCur.close();
					// Cleared so the next pick starts empty; the dialog reads its own numbers
					// array, not these fields.
					name = null;
					no = null;
				}
			}
		}catch(IllegalArgumentException ie){
			ie.printStackTrace();
			Log.e("IllegalArgumentException :: ", ie.toString());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error :: ", e.toString());
		} 
	}

	//listener for send message button
	private View.OnClickListener btnListener1 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == singleMessageSendButton) {			
				// The launching intent must carry extras holding singleoption; its value is
				// forwarded unchanged under the key option.
				String msgOption = getIntent().getExtras().getString("singleoption");
				
				// Checks run in this order; the first one that fails shows a toast and focuses its
				// field, and nothing is sent until all of them pass.
				if(ifMSISDN && txtSender.getText().toString().matches(""))
				{
					Toast.makeText(getBaseContext(),"Please enter Sender as phone number is not retrieved.",Toast.LENGTH_LONG).show();
					txtSender.requestFocus();
				}
				
				else if (txtDestination.getText().toString().matches("")) {
					Toast.makeText(getBaseContext(),"Please enter appropriate mobile number.",Toast.LENGTH_LONG).show();
					txtDestination.requestFocus();
				} else if (txtDestination.getText().toString().length() < 6) {
					Toast.makeText(getBaseContext(),"Destination should be 10 or more than 10 digits.",Toast.LENGTH_LONG).show();
					txtDestination.requestFocus();
				} else if(txtDestination.getText().toString().startsWith("+00000000") || txtDestination.getText().toString().startsWith("0000000000")) {
					Toast.makeText(getBaseContext(),"Invalid destination. Please enter appropriate number.",Toast.LENGTH_LONG).show();
					txtDestination.requestFocus();
				}

				else if (txtMessage.getText().toString().matches("")) {
					Toast.makeText(getBaseContext(),"Please enter Message.",Toast.LENGTH_LONG).show();
					txtMessage.requestFocus();
				} else {

					Intent intentMessageOption = new Intent(
							SendSingleMessage.this,
							MessageSendOption.class);
						Bundle b = new Bundle();
					
					String sender;
					if(ifMSISDN)
					{
						sender = txtSender.getText().toString();
					}	
				else{			
					sender = senderNumberSpin.getSelectedItem().toString();
					}

					String type = messageTypeSpin.getSelectedItem().toString();
					// The type is sent as the spinner position in text, so Text is 0 and Flash is
					// 1, while Unicode Flash at position 3 is sent as 6.
					int messageType = messageTypeSpin.getSelectedItemPosition();

					if(type.matches("Unicode Flash"))
						messageType = 6;

					// The destination number travels under the key name.
					b.putString("name", txtDestination.getText().toString());								
					b.putString("message", txtMessage.getText().toString());
					b.putString("sender", sender);
					b.putString("type", messageType+"");							
					b.putString("option", msgOption);	


					intentMessageOption.putExtras(b);
					
					startActivity(intentMessageOption);
				}
			}
		}

	};


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean done = false;

		// Back opens a confirmation instead of closing; OK sends the task to the background and
		// finishes this activity, and returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
			.setTitle("Exit")
			.setMessage("Are you sure you want to exit the application?")
			.setNegativeButton(android.R.string.cancel, null)
			.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					moveTaskToBack(true);					
					finish();
				}
			}).show();

			done = true;
		} else {
			done = super.onKeyDown(keyCode, event);
		}

		return done;
	}
}
