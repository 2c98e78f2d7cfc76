/*
 * Sends a prepared message in one of three modes named by the launching intent's "option" extra: a
 * single number, a newline-separated bulk list, or a group list. It can send through a web service
 * client or through the device's SMS radio. onCreate copies the intent extras into fields once,
 * and the two image buttons' click handlers later branch on the mode using those fields. For
 * message types "2" and "6", the server path turns text that is not already hex into four hex
 * digits per character, while the SMS path sends the plain text. The Send and Back buttons and the
 * hardware Back key all end the activity with RESULT_OK.
 */
package com.calrazo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UTFDataFormatException;

public class MessageSendOption extends Activity {

	ProgressDialog progressBar;
	private Button messageSendButton;
	private Button messageBackButton;
	final Handler progressBarHandler = new Handler();
	Button rslImage;
	Button simImage;
	 Drawable rslDrawable = null;
	    Drawable simDrawable = null;
	    /**
	     * Shared progress dialog, replaced by a new one on each server send and dismissed by that
	     * send's result or error branch.
	     */
	    ProgressDialog dialog = null;
	/**
	 * Selects the send mode and is compared as a whole string against "SingleOption", "BulkOption"
	 * and "GroupOption".
	 */
	String messageSendOption = "";
	String multipleNos = "";
	String groupNumbers = "";
	String message1 = "";
	String sender1="";
	String type1="";
	int count;
	EditText txt;
	Bundle optionExtras;
	Bundle sendExtras;
	SendSingleMessage sms;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.sendmessageoption);
		txt = (EditText)findViewById(R.id.txtMobile);

		messageSendButton = (Button)findViewById(R.id.selected);
		//capture event on this 'Send' Button click
		messageSendButton.setOnClickListener(btnListener1);

		messageBackButton = (Button)findViewById(R.id.back);
		//capture event on this 'Back' Button click		
		messageBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancel has a null listener, so it only closes the dialog; OK moves the task to
				// the background and then finishes this activity.
				new AlertDialog.Builder(view.getContext())
				.setTitle("Exit")
				.setMessage("Are you sure you want to exit application from here?")
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok, 
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						//sends the task containing this activity to the background
						moveTaskToBack(true);
						//finishes the current activity
						finish();
					}
				})
				.show();
			}
		});

		// The launching intent must carry extras, since every field below is read from them here,
		// once, and the click handlers use these copies.
		optionExtras = getIntent().getExtras();
		messageSendOption	=	optionExtras.getString("option");
		multipleNos	=	optionExtras.getString("mobilenos");
		groupNumbers=optionExtras.getString("groupnumbers");
		message1 = optionExtras.getString("message");
		sender1 = optionExtras.getString("sender");
		// count is taken from the intent as given and appears only in the bulk SMS toast; it is
		// not recounted from the number list.
		count = optionExtras.getInt("count");
		type1=optionExtras.getString("type");
		sendExtras = getIntent().getExtras();
		
		rslImage = (Button)findViewById(R.id.button1);
        simImage = (Button)findViewById(R.id.button2);
        
        rslImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	String result;
            	// matches with a literal pattern acts as a whole-string equality test, so at most
            	// one of the three mode branches runs, and an unknown option does nothing.
            	if(messageSendOption.matches("SingleOption")){
            		// Single mode reads straight from the extras; "name" is used as the
            		// destination address.
            		String name = sendExtras.getString("name");
            		String message = sendExtras.getString("message");
            		String sender = sendExtras.getString("sender");
            		String type = sendExtras.getString("type");
            		try {
            			if ("2".equals(type) || "6".equals(type)) {
            				// A message made only of hex digits is sent unchanged; otherwise each
            				// char becomes four hex digits, e.g. "Hi" becomes "00480069".
            				boolean b=message.matches("[0-9A-Fa-f]+");
            				if(!b)
            				{
            					message=convertStringToHex(message);
            				}
            			}

            			WebServiceSimpleMobileClient ws = new WebServiceSimpleMobileClient(GroupContactList.getServerUrl());

            			dialog = ProgressDialog.show(MessageSendOption.this, 
            					"Message Sending Status", "Sending Single Message...", true);
            			result = ws.sendSingleMessage(name, sender, message, type,GroupContactList.getUserNumber(),GroupContactList.getUserpassword());
            			// The reply is tested for the prefixes "1025" and "1703" and for
            			// "Success", ignoring case; other replies produce no toast.
            			if (result.startsWith("1025")) {
            				dialog.dismiss();
            				Toast.makeText(getBaseContext(),"Insufficient balance.",Toast.LENGTH_LONG).show();
            			} else if (result.startsWith("1703")) {
            				dialog.dismiss();
            				Toast.makeText(getBaseContext(),"Request failed. Please try again.",Toast.LENGTH_LONG).show();
            			} else if (result.equalsIgnoreCase("Success")) {
            				dialog.dismiss();
            				Toast.makeText(getBaseContext(),"Message sent successfully",Toast.LENGTH_LONG).show();
            			}

            		} catch (Exception e) {
            			// Any exception in this branch, from conversion, client creation or the
            			// call, is reported as a connection failure.
            			dialog.dismiss();
            			Toast.makeText(getBaseContext(),"Request Failed. Cannot connect to server.",Toast.LENGTH_LONG).show();
            			e.printStackTrace();
            		}
            	}
            	if(messageSendOption.matches("BulkOption")){
            		try {
            			// The hex goes into a local copy, so message1 stays plain for the SIM.
            			String message = message1;
            			if ("2".equals(type1) || "6".equals(type1)) {
            				boolean b=message.matches("[0-9A-Fa-f]+");
            				if(!b)
            				{
            					message=convertStringToHex(message);
            				}
            			}
            			WebServiceSimpleMobileClient ws = new WebServiceSimpleMobileClient(GroupContactList.getServerUrl());
            			dialog = ProgressDialog.show(MessageSendOption.this, 
            					"Message Sending Status", "Sending Bulk Message...", true);
            			// The whole newline-separated list goes to the server as one string, and
            			// either job status reply is shown to the user verbatim.
            			result = ws.sendBulkMessage(multipleNos, sender1, message, type1,GroupContactList.getUserNumber(),GroupContactList.getUserpassword());
            			if (result.equalsIgnoreCase("Job Uploaded Successfully")) {
            				dialog.dismiss();
            				Toast.makeText(getBaseContext(), 
            						result,Toast.LENGTH_LONG).show();
            			} else if (result.equalsIgnoreCase("Job Upload Fail")) {
            				dialog.dismiss();
            				Toast.makeText(getBaseContext(), 
            						result,Toast.LENGTH_LONG).show();
            			}
            		} catch(UTFDataFormatException  e){
            			dialog.dismiss();
            			Toast.makeText(getBaseContext(),"File exceeds 5000 destinations.",Toast.LENGTH_LONG).show();
            		} catch (Exception e) {
            			dialog.dismiss();
            			Toast.makeText(getBaseContext(),"Request Failed. Cannot connect to server.",Toast.LENGTH_LONG).show();
            		}
            	}
            	if(messageSendOption.matches("GroupOption")){
            		try {
            			String message = message1;
            			if ("2".equals(type1) || "6".equals(type1)) {
            				boolean b=message.matches("[0-9A-Fa-f]+");
            				if(!b)
            				{
            					message=convertStringToHex(message);
            				}
            			}
            			// Drops one trailing newline, e.g. "111\n222\n" becomes "111\n222"; this
            			// changes the field itself, so a later SIM send uses the trimmed list.
            			if(groupNumbers.endsWith("\n")){
                 			 groupNumbers = groupNumbers.substring(0, groupNumbers.length() - 1);
                 		 }
            			WebServiceSimpleMobileClient ws = new WebServiceSimpleMobileClient(GroupContactList.getServerUrl());
            			dialog = ProgressDialog.show(MessageSendOption.this, 
            					"Message Sending Status", "Sending Group Message...", true);
            			// Group mode uses the same bulk endpoint as bulk mode, with the group's
            			// numbers as the list.
            			result = ws.sendBulkMessage(groupNumbers, sender1, message, type1,GroupContactList.getUserNumber(),GroupContactList.getUserpassword());

            			if (result.equalsIgnoreCase("Job Uploaded Successfully")) {
            				dialog.dismiss();
            				Toast.makeText(getBaseContext(), 
            						result,Toast.LENGTH_LONG).show();
            			} else if (result.equalsIgnoreCase("Job Upload Fail")) {
            				dialog.dismiss();
            				Toast.makeText(getBaseContext(), 
            						result,Toast.LENGTH_LONG).show();
            			}
            		}catch(UTFDataFormatException  e){
            			dialog.dismiss();
            			Toast.makeText(getBaseContext(),"Destinations exceed 5000.",Toast.LENGTH_LONG).show();
            		} catch (Exception e) {
            			dialog.dismiss();
            			Toast.makeText(getBaseContext(),"Request Failed. Cannot connect to server.",Toast.LENGTH_LONG).show();
            			e.printStackTrace();
            		}

            	}

            }
        });

		simImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(messageSendOption.matches("BulkOption")){
					// split drops trailing empty strings, so a final newline adds no empty
					// destination.
					String[] no = multipleNos.split("\n");

					for(String number : no) {
						SmsManager sms=SmsManager.getDefault();
						// No service centre and no sent or delivery intents are passed, so the
						// toast after the loop reports success without any delivery feedback.
						sms.sendTextMessage(number, null, message1, null, null);
					}
					Toast.makeText(getBaseContext(), "Message sent successfully to " + count + " numbers",
							Toast.LENGTH_LONG).show();
				}
				if(messageSendOption.matches("SingleOption")){
					String name = sendExtras.getString("name");
					String message = sendExtras.getString("message");
					SmsManager sms=SmsManager.getDefault();
					// Sends the unconverted message from the extras, even for types "2" and "6".
					sms.sendTextMessage(name, null, message, null, null); 
					Toast.makeText(getBaseContext(), "Message sent successfully to " + name, Toast.LENGTH_LONG).show();

				}
				if(messageSendOption.matches("GroupOption")){

					String[]  no = groupNumbers.split("\n");
					for(String number : no) {
						SmsManager sms=SmsManager.getDefault();
						sms.sendTextMessage(number, null, message1, null, null);
					}
					Toast.makeText(getBaseContext(),"Message sent successfully to all group numbers",Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	//when the 'Back' key is pressed the activity finishes and control goes to the previous activity
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets RESULT_OK with an empty intent and finishes, and the key event is still passed on
		// to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			Intent intent=new Intent();
			setResult(RESULT_OK,intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	//navigates to previous  activity when clicked on its button
	private View.OnClickListener btnListener1 = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// Acts only for the Send button, and only returns RESULT_OK and closes without sending
			// anything.
			if(v==messageSendButton){
				Intent intent=new Intent();
				setResult(RESULT_OK,intent);
				finish();
				
			}
		}
	};
	//encodes each character as four hex digits
	public String convertStringToHex(String str){

	      // Works on UTF-16 chars, so a character outside the basic plane becomes two four-digit
	      // groups; toHexString gives lowercase digits, and padding to four covers every char,
	      // e.g. 'A' (0x41) gives "41", which becomes "0041".
	      char[] chars = str.toCharArray();

	      StringBuffer hex = new StringBuffer();
	      for(int i = 0; i < chars.length; i++){
	    	   String iniHexString=Integer.toHexString(chars[i]);
	        if(iniHexString.length()==1){
	        	iniHexString="000"+iniHexString;
	        }else if(iniHexString.length()==2){
	        	iniHexString="00"+iniHexString;
	        }else if(iniHexString.length()==3){
	        	iniHexString="0"+iniHexString;
	        }
	    	hex.append(iniHexString);
	      }
	      return hex.toString();
	}
	
}
