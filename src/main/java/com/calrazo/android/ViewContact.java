/*
 * Shows the contacts of one group, fetched from the server, as a multiple-choice list, and lets
 * the user delete, add, update or message the checked contacts. The group name comes from the
 * launching intent's extras. onCreate parses the server reply into the parallel names and numbers
 * arrays, whose indexes match the list rows. Each button handler turns the checked rows into the
 * temp string through one of the two getSelected helpers, then either calls the server or starts
 * another screen with the values in a new bundle.
 */
package com.calrazo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Hashtable;

public class ViewContact extends Activity
{
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
	
		setContentView(R.layout.viewcontact);
		
		btnBack = (Button)findViewById(R.id.btnBack);
		btnUpdateContact = (Button)findViewById(R.id.btnUpdateContact);
		btnAddContact = (Button)findViewById(R.id.btnAddContact);
		btnRemoveContact = (Button)findViewById(R.id.btnRemove);
		
		btnSelectAll = (Button)findViewById(R.id.btnSelectAll);
		btnSelectAll.setOnClickListener(selectAllClickListener);
		
		btnSend = (Button)findViewById(R.id.btnSend);
		btnSend.setOnClickListener(sendClickListener);
		
		contactNumber = new Hashtable<String, String>();
		
		// The extras must hold "groupname"; these lines sit outside the try block, so missing
		// extras are not turned into a toast.
		Bundle b = this.getIntent().getExtras();
		String selectedgroup = b.getString("groupname");

		selectedNos = new Hashtable<String, String>();
		
		// Row counter that moves in step with j, so names[i] and numbers[i] always describe the
		// same list row.
		int i = 0 ;
		WebServiceSimpleMobileClient ws;
		
		try
		{
			ws = new WebServiceSimpleMobileClient(GroupContactList.getServerUrl());
			String contact = ws.getContact(GroupContactList.getUserNumber(), selectedgroup);
			
			// matches treats its argument as a regular expression over the whole reply; this
			// literal has no special characters, so only the exact reply "Not Exists" selects the
			// empty-group message.
			if(contact.matches("Not Exists"))
			{
				txt = (TextView)findViewById(R.id.txtNoContacts);
				txt.setText("<No Contact found in selected group.>");
				txt.setBackgroundColor(0xff3e74a8);
			}
			
			else
			{
				// The reply is "name,number" entries joined by '|', e.g. "Ann,555|Bob,777" gives
				// names {Ann, Bob} and numbers {555, 777}; an entry without a comma makes [1]
				// throw, and the catch below shows the error toast.
				String[] contactArray = contact.split("\\|");
				
				names = new String[contactArray.length];
				numbers = new String[contactArray.length];
				
				String contactName,contactNumbers;
				
				for(int j = 0; j < contactArray.length; j++)
				{
					contactName = contactArray[j].split(",")[0];
					contactNumbers = contactArray[j].split(",")[1];
					
					// A repeated name keeps only its last number in the Hashtables, while the
					// arrays still hold one row per entry.
					contactNumber.put(contactName,contactNumbers);
					names[i]=contactName;
					numbers[i]=contactNumbers;
					
					selectedNos.put(contactName,contactNumbers);
					i++;
				}
				
				// listView is assigned only on this branch; for an empty group it stays null, and
				// the button handlers then reach their catch blocks and show their toasts.
				listView = (ListView) findViewById(R.id.multipleNos);
				listView.setAdapter(new ArrayAdapter(this,android.R.layout.simple_list_item_multiple_choice,names));
				listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			}
		}
		catch ( Exception e )
		{
			Toast.makeText(getBaseContext(), "Error while displaying contacts", Toast.LENGTH_LONG).show();
		}	
		btnRemoveContact.setOnClickListener(new Button.OnClickListener()
		{
		    public void onClick(View v) 
		    {
		        if(v== btnRemoveContact)
		        {
		        	try
		        	{
		        		// Builds temp as "name,number" pairs joined by '|', e.g.
		        		// "Ann,555|Bob,777"; an empty temp means nothing is checked.
		        		getSelectedItemsToRemove(listView.getCheckItemIds().length);
			        	if(!temp.matches(""))
			        	{
				        	String numb[] = temp.split("\\|");
				        	// Each pair is sent to the server on its own, with the full
				        	// "name,number" text as the contact argument.
				        	for (String s : numb) 
							{
					    		try
						    	{
									Bundle b = ViewContact.this.getIntent().getExtras();
									WebServiceSimpleMobileClient ws = new WebServiceSimpleMobileClient(GroupContactList.getServerUrl());
									ws.deleteContact(GroupContactList.getUserNumber(),b.getString("groupname"), s);
									Toast.makeText(getBaseContext(), "Contact deleted", Toast.LENGTH_SHORT).show();
									// After each delete a new ViewContact for the same group is
									// started, with option forced to "GroupOption", so the list is
									// fetched again from the server.
									Intent intent = new Intent(ViewContact.this, ViewContact.class);
									b.putString("option", "GroupOption");
									intent.putExtras(b);
									startActivity(intent);
						    	}
					    		catch ( Exception e )
						    	{
					    			Toast.makeText(getBaseContext(), "Could not delete contact.", Toast.LENGTH_SHORT).show();
						    	}
						    }
				        }
				        else
				        {
				        	Toast.makeText(getBaseContext(), "Please select atleast one number to delete.", Toast.LENGTH_LONG).show();
				        }		        	
		        	}
		        	catch ( Exception e )
			    	{
		        		Toast.makeText(getBaseContext(), "No contact available in group", Toast.LENGTH_SHORT).show();
			    	}	
			    }
		    }
		 });
		btnAddContact.setOnClickListener(new Button.OnClickListener() 
		{
		    public void onClick(View v) 
		    { 
                if(v==btnAddContact)
                {
                	// Passes only the group name and the send option on to the add screen.
                	Intent intent = new Intent(ViewContact.this, AddContact.class);
					Bundle b2 = ViewContact.this.getIntent().getExtras();
    
					String messageSendOption = b2.getString("option");
					String groupName = b2.getString("groupname");
        
					Bundle b1 = new Bundle();
					b1.putString("groupname",groupName);
					b1.putString("option",messageSendOption);
				
					intent.putExtras(b1);
					startActivity(intent);
                }
		    } 
		});
		
		btnBack.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View view) 
			{
	        	
	        	// Returns RESULT_OK with an empty intent to whoever started this screen for a
	        	// result.
	        	Intent intent = new Intent();
	        	setResult(RESULT_OK, intent);
	        	finish(); 
	        }
	    });
		
		btnUpdateContact.setOnClickListener(new Button.OnClickListener()
		{
		    public void onClick(View view) 
		    {
		    	try
		    	{
		    		// Exactly one checked row is required, because the update screen edits a
		    		// single name and number pair.
		    		if(listView.getCheckItemIds().length == 0)
		    		{
		    			Toast.makeText(getBaseContext(), "Please select atleast one contact to update.", Toast.LENGTH_LONG).show();
		    		}
		    		else if(listView.getCheckItemIds().length > 1)
		    		{
		    			Toast.makeText(getBaseContext(), "You can update only one contact at a time.", Toast.LENGTH_LONG).show();
		    		}
		    		else
		    		{
		    			// With one checked row the helper yields a single "name,number" with no
		    			// '|', so splitting on ',' gives the name at 0 and the number at 1.
		    			getSelectedItemsToRemove(listView.getCheckItemIds().length);
	        		
		    			String numb[] = temp.split(",");
		 
		    			String name = numb[0];
		    			String number = numb[1];
				        
		    			Intent intent = new Intent(ViewContact.this, UpdateContact.class);
		    			Bundle b2 = ViewContact.this.getIntent().getExtras();

			        	Bundle b1 = new Bundle();
			        	b1.putString("option", "GroupOption");
			        	b1.putString("groupname", b2.getString("groupname"));
			        	b1.putString("name", name);
			        	b1.putString("contact", number);
			        	intent.putExtras(b1);
			        	startActivity(intent);
		    		}	
		    	}
		    	catch ( Exception e )
		    	{
		    		Toast.makeText(getBaseContext(), "No contact available in group", Toast.LENGTH_LONG).show();
		    	}	
		    }
		});	
	}
	
	/**
	 * Collects the numbers of the checked rows and opens the group message screen with them, the
	 * group name, the send option and a "pagevalue" of "false".
	 */
	private  View.OnClickListener sendClickListener = new  View.OnClickListener()  
	{
	   @Override
	   public  void onClick (View v) 
	   {
	       if (v == btnSend )
	       {
	    	   try
	    	   {
	    		   // temp becomes the checked numbers joined by newlines, e.g. "555\n777"; names
	    		   // are not included.
	    		   getSelectedItems(listView.getCheckItemIds().length);
		    	   if(!temp.matches(""))
		    	   {
		    		   Bundle b2 = ViewContact.this.getIntent().getExtras();
		    		   String messageSendOption = b2.getString("option");
		    		   Intent intent = new Intent(ViewContact.this, SendGroupMessage.class);
		    		   Bundle b1 = new Bundle();
   		    		   b1.putString("numbers",temp);
   		    		   b1.putString("option",messageSendOption);
   		    		   b1.putString("groupname", b2.getString("groupname"));
   		    		   b1.putString("pagevalue", "false");
   		    		   intent.putExtras(b1);
   		    		   startActivity(intent);
		    	   }
		    	   else
		    	   {
		    		   Toast.makeText(getBaseContext(), "Please select atleast one number to send message.", Toast.LENGTH_LONG).show();
		    	   }
	    	   }
	    	   catch ( Exception e )
		       {
	    		   Toast.makeText(getBaseContext(), "Please add atleast one contact to send message.", Toast.LENGTH_LONG).show();
		       }	
	       }   
	   }  
	};
	
	/**
	 * Toggles all rows at once: the check state of the first row decides whether every row is
	 * cleared or every row is checked. The inner loops reuse i, so once they run, the outer loop
	 * ends.
	 */
	private View.OnClickListener selectAllClickListener = new View.OnClickListener() 
	   {
	       @Override
	       public void onClick(View v)
	       {
	    	   if (v == btnSelectAll)
	           {            	 
	    		   try
		    	   {
	    			   for(int i=0; i< listView.getCount(); i++)
	    			   {
	    				   if(listView.isItemChecked(i)) 
	    				   {
	    					   for(i = 0; i < listView.getCount(); i++)
	    					   {
	    						   listView.setItemChecked(i, false);
	    					   }
	    				   }
	    				   else if(!listView.isItemChecked(i)) 
	    				   {
	    					   for(i = 0; i < listView.getCount(); i++)
	    					   {
	    						   listView.setItemChecked(i, true);
	    					   }
	    				   }
	    			   }
		    	   }
	    		   catch ( Exception e )
		    	   {
	    			   Toast.makeText(getBaseContext(), "There is no contact in this group.", Toast.LENGTH_LONG).show();
		    	   }	
	           }
	       }
	   };
	/**
	 * Turns the first i checked item ids into "name,number|name,number" in temp. The ids are used
	 * as indexes into names and numbers, and the last '|' is cut off so splitting on '|' gives no
	 * empty entry.
	 */
	private void getSelectedItemsToRemove(int i)
	{
	   	temp = "";
	   	for(int j=0;j<i;j++)
	   	{
	   		temp += names[(int) listView.getCheckItemIds()[j]] + "," + numbers[(int) listView.getCheckItemIds()[j]] + "|";
	    }
	   	if (temp.endsWith("|"))
	   	{
	   		temp = temp.substring(0, temp.length()-1);
        }
	}

	/**
	 * Same walk as above, but keeps only the numbers, joined by newlines, with the last newline
	 * removed.
	 */
	private void getSelectedItems(int i)
	{
	   	temp = "";
	   	for(int j=0;j<i;j++)
	   	{
	   		temp += numbers[(int) listView.getCheckItemIds()[j]]+"\n";
	    }
	   	if (temp.endsWith("\n"))
	   	{
	   		temp = temp.substring(0, temp.length()-1);
        }
	}

	private TextView txt;
	private Hashtable<String, String> contactNumber;
	/**
	 * Static, so this map is shared by every ViewContact instance and each onCreate replaces it.
	 */
	private static Hashtable<String, String> selectedNos;
	private Button btnSelectAll,btnSend,btnUpdateContact,btnBack,btnRemoveContact,btnAddContact;
	private RadioGroup rgroup;
	ListView listView;
	    
	/**
	 * temp is the shared output of the two getSelected helpers and is read straight after each
	 * call.
	 */
	String names[] = null,numbers[] = null,contactName[] = null,contactNumbers[] = null, temp; 
	String checked = "";
		
	/**
	 * The back key is consumed here: it asks for confirmation, and on OK the task moves to the
	 * background and this screen finishes; other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = true;
		
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			new AlertDialog.Builder(this)
			.setTitle("Exit")
			.setMessage("Are you sure you want to exit the application?")
			.setNegativeButton(
					android.R.string.cancel,
					null)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									
									moveTaskToBack(true);
									ViewContact.this.finish();

								}
							}).show();
		result = true;
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
}
}
