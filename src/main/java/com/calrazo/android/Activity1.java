/*
 * Shows a screen with one cancel button whose action depends on the "listsize" extra of the
 * launching intent, and intercepts the back key to ask for confirmation before leaving. With a
 * positive list size, cancel sends the task to the background, returns RESULT_OK with an empty
 * intent and finishes. With zero, it opens MainActivity with the same extras and finishes.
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
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class Activity1 extends Activity 
{

	private Button btnExit;
	
	LinearLayout layout;
	LinearLayout mainLayout;
	TextView tv;
	Gallery.LayoutParams params;

	PopupWindow popUp;
	boolean click = true;
	int position;
	Button but;
	StringBuffer sb;
	
	int ctr;
	StoreCredentials store;
	
	public void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);	
		// set the content view
		setContentView(R.layout.second);		

		store = new StoreCredentials(this);
	
		btnExit = (Button)findViewById(R.id.buttonCancel);
		btnExit.setOnClickListener(new View.OnClickListener(){
	    	public void onClick(View v)
	    	{
	    		// The extras are read on every click, not in onCreate. Bundle.getInt returns 0 for
	    		// a missing key, so an intent without "listsize" takes the MainActivity branch. An
	    		// intent with no extras at all gives a null bundle here.
	    		Bundle b3=getIntent().getExtras();
	    		int listSize=b3.getInt("listsize");
	    		
	    		if(listSize>0)
	    		{
	    				moveTaskToBack(true);
	    				Intent intent = new Intent();
	    				setResult(Activity.RESULT_OK, intent);
	    				finish();
		    	  	
		    	}
		    	else if(listSize==0)
		    	{			
		    		Intent intent = new Intent(Activity1.this, MainActivity.class);
		    		// The bundle is forwarded whole, so MainActivity receives every original extra
		    		// with listsize still 0.
		    		b3.putInt("listsize", listSize);
					intent.putExtras(b3);
			        startActivity(intent);
			         finish();
		    	}
			}

	    });

		
	}
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event)
	 {
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) 
	    {
	    	// The cancel button has a null listener, so it only dismisses the dialog. Only OK
	    	// backgrounds the task and finishes.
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
		       // Returning true consumes the back key, so the default finish does not run unless
		       // the user confirms.
		       return true;
	    }
	    else
	    {
	    return super.onKeyDown(keyCode, event);
	    }
	    
	 }
	
}
