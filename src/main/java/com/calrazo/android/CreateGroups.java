/*
 * Takes a group name and asks the web service to create it for the user number held in
 * GroupContactList. On a "SUCCESS" reply it opens ShowGroups with the incoming extras plus option
 * "GroupOption". An existing-name reply only shows a toast. Any exception shows an error, restarts
 * this screen with the same extras and finishes the current instance. The back button returns
 * RESULT_OK, and the back key asks before exiting.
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

public class CreateGroups extends Activity 
{
	private Button btnCreateGroup;
	private Button btnBack;
	private TextView txtGroupName=null;
	
	public void onCreate(Bundle icicle) 
	{
		
	    super.onCreate(icicle);
		// set the content view, from resources
		setContentView(R.layout.creategroups);
		
		txtGroupName=(TextView)findViewById(R.id.txtGroup);
		btnCreateGroup=(Button)findViewById(R.id.selected);
		btnCreateGroup.setOnClickListener(btnListener1);
		
		btnBack=(Button)findViewById(R.id.back);
		btnBack.setOnClickListener(new View.OnClickListener()
		{

	    	public void onClick(View v) 
	    	{			
	    		Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
		    	  	
			}

	    });
		
	}
	// Button Listener
	private View.OnClickListener btnListener1 = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			if(v == btnCreateGroup) 
			{
				 try
				 {
					    Bundle b1=getIntent().getExtras();
						// The value read is discarded. If the extras are missing, b1 is null and
						// this call throws into the catch.
						b1.getInt("listsize");
					
				    	// matches("") rejects only an empty name; whitespace-only names go to the
				    	// server.
				    	if(txtGroupName.getText().toString().matches(""))
				    	{
				    		
				    		Toast.makeText(getBaseContext(), "Please enter appropriate group name.",Toast.LENGTH_LONG).show();
				    		txtGroupName.requestFocus();
				    	}
				    	else
				    	{
				    		WebServiceSimpleMobileClient ws = new WebServiceSimpleMobileClient(GroupContactList.getServerUrl());
				    		String response=ws.addGroup(GroupContactList.getUserNumber(),txtGroupName.getText().toString());

				    		// matches takes a regex over the whole reply, so the dot matches any
				    		// character and case must match, unlike the equalsIgnoreCase check
				    		// below.
				    		if(response.matches("GROUP_NAME_EXIST.ADD FAILED"))
				    		{
				    			Toast.makeText(getBaseContext(), "Group name already exists.", Toast.LENGTH_LONG).show();
				    		}
				    		else if(response.equalsIgnoreCase("SUCCESS"))
				    		{
				    			 Intent intent = new Intent(CreateGroups.this, ShowGroups.class);
					    		 // b1 is the incoming extras bundle, so listsize and any other
					    		 // extras pass through to ShowGroups.
					    		 b1.putString("option", "GroupOption");
					     		 intent.putExtras(b1);
					     		 startActivity(intent);
				    		}
				    		
				    	}
				}catch(Exception e)
					{
						Toast.makeText(getBaseContext(), "Error in creating group.", Toast.LENGTH_LONG).show();
						// putExtras(Intent) copies the original intent's extras, so the restarted
						// screen gets the same listsize. finish then removes this instance.
						Intent intent = new Intent(CreateGroups.this,CreateGroups.class);
					intent.putExtras(getIntent());
	
					 	startActivity(intent);
					 	finish();
					}			
			 }
		}
	};
	
public boolean onKeyDown(int keyCode,KeyEvent event)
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
		       // Returning true consumes the back key, so the activity closes only if OK is
		       // chosen.
		       return true;
	    }
	    else
	    {
	    return super.onKeyDown(keyCode, event);
	    }

	}

}
