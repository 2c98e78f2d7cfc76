/*
 * Collects a contact name and number and asks the web service to add them to the group named by
 * the "groupname" extra. The add button checks both fields and calls addContact with the user
 * number held in GroupContactList. It then turns the reply string into a toast. On "success" it
 * opens ViewContact, passing groupname and the "option" extra along. The back button returns
 * RESULT_OK and finishes, while the hardware back key asks before leaving.
 */
package com.calrazo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class AddContact extends Activity 
{

	private Button addContact;
	private Button btnBack;
	private TextView txtContactName=null;
	private TextView txtContactNumber=null;

	public void onCreate(Bundle icicle) 
	    {
		
		    super.onCreate(icicle);
			// set the content view, from resources
			setContentView(R.layout.addcontact);
			txtContactName=(TextView)findViewById(R.id.txtName);
			txtContactNumber=(TextView)findViewById(R.id.txtNumber);
			addContact=(Button)findViewById(R.id.selected);
			addContact.setOnClickListener(btnListener1);
			
			btnBack=(Button)findViewById(R.id.back);
			btnBack.setOnClickListener(new View.OnClickListener()
			{

		    	public void onClick(View v) 
		    	{			
		    		Intent intent = new Intent();
    				setResult(Activity.RESULT_OK, intent);
    				finish();
			    	  	
				}

		    });
	    }
	
	//Button Listener
	private View.OnClickListener btnListener1 = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			// btnListener1 is attached only to addContact, so this check passes for every click it
			// receives.
			if(v == addContact) 
			{
				try
				{
				    // A missing extras bundle makes b null and throws, which the catch below
				    // reports as the generic error toast.
				    Bundle b=getIntent().getExtras();
	    			String selectedgroup=b.getString("groupname");
	    			String messageSendOption=b.getString("option");
						    	
			    	// matches("") is true only for an empty string, so a name made of spaces
			    	// passes this check.
			    	if(txtContactName.getText().toString().matches(""))
			    	{
			    		Toast.makeText(getBaseContext(), "Please enter contact name.",Toast.LENGTH_LONG).show();
			    		txtContactName.requestFocus();
			    	}
			    	else if(txtContactNumber.getText().toString().matches(""))
			    	{
			    		Toast.makeText(getBaseContext(), "Please enter contact number.",Toast.LENGTH_LONG).show();
			    		txtContactNumber.requestFocus();
			    	}
			    	else
			    	{
			    		// The service call runs on the click thread. Any exception from it,
			    		// including a network failure, lands in the catch.
			    		WebServiceSimpleMobileClient ws = new WebServiceSimpleMobileClient(GroupContactList.getServerUrl());
			    		String response=ws.addContact(GroupContactList.getUserNumber(), selectedgroup,txtContactName.getText().toString(), txtContactNumber.getText().toString());
			    		
			    		// Both comparisons ignore case. Any other reply shows no toast and leaves
			    		// the form unchanged.
			    		if(response.equalsIgnoreCase("CONTACT_NAME_EXIST.ADD_FAILED"))
			    		{
			    			Toast.makeText(getBaseContext(), "Contact name already exists.", Toast.LENGTH_LONG).show();
			    		}
			    		else if(response.equalsIgnoreCase("success"))
			    		{
			    			Toast.makeText(getBaseContext(), "Contact added successfully.", Toast.LENGTH_LONG).show();
			    			
			    			// This activity is not finished, so it stays on the back stack below
			    			// ViewContact.
			    			Intent intent = new Intent(AddContact.this, ViewContact.class);
			    			Bundle b1=new Bundle();
			    			b1.putString("groupname", selectedgroup);
				    		b1.putString("option", messageSendOption);
				    		intent.putExtras(b1);
				    		startActivity(intent); 
			    		}
			    		
			    	}
			}
				catch(Exception e)
				{
						Toast.makeText(getBaseContext(), "Error in adding contact.", Toast.LENGTH_LONG).show();
				}
			}

		}										

	};
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	 {
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) 
	    {
	    	new AlertDialog.Builder(this).setTitle("Exit")
			.setMessage("Are you sure you want to exit the application?")
			.setNegativeButton(android.R.string.cancel, null)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
			{
		       	  public void onClick(DialogInterface dialog, int which) 
		       	  {				               
				   	    								  					
		       		  moveTaskToBack(true);
					  finish();
				  }        
			}).show();
		       return true;
	    }
	    else
	    {
	    return super.onKeyDown(keyCode, event);
	    }
	    
	 }
			
}
