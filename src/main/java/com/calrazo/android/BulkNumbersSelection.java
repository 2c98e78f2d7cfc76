/*
 * Lists every phone number in the device contacts as a multiple-choice list and forwards the
 * checked numbers to SendBulkMessage. onCreate queries each contact's phone rows and appends them
 * to the newContact string as "name,number|". That string is then split into the parallel names
 * and numbers arrays, whose indices match the list positions. Send calls getSelectedItems, which
 * fills the temp and count fields that go into the intent extras. Select all toggles every row,
 * and back returns RESULT_OK.
 */
package com.calrazo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Hashtable;

public class BulkNumbersSelection extends Activity 
{
	private TextView txt;
	ListView listView;
	private Button btnBack;
	private Button btnSelectAll;
	private Button btnSend;
	private RadioGroup rgroup;
	String contact;
	String [] names=null;
	String [] numbers=null;
	String [] contactName=null;
	String [] contactNumbers=null;
	String newContact="";
	String temp;
	String finalNos="";
	/**
	 * Keyed by display name, so a second number for the same name overwrites the first.
	 */
	private Hashtable<String, String> contactNumber;
	int count=0;
	Cursor phone;
	String no;
	
	public void onCreate(Bundle icicle) 
	{
	    super.onCreate(icicle);
	    // set the content view, from resources
	    setContentView(R.layout.bulknumbersselection);
	    
	    btnBack=(Button)findViewById(R.id.btnBack);
	    btnSelectAll=(Button)findViewById(R.id.btnSelectAll);
	    btnSend=(Button)findViewById(R.id.btnSend);
			
		contactNumber = new Hashtable<String, String>();
			
		try{
			// k advances in step with j, so both arrays are filled from index 0 in list order.
			int k=0;
			ContentResolver cr = getContentResolver();
			Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,null, null, null, null);
			   while (cursor.moveToNext())
			   {
				   int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
				   contact = cursor.getString(nameFieldColumnIndex);
				   
				 
				final String[] PHONES_PROJECTION = new String[] 
				                                              { ContactsContract.Contacts._ID,
						                                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						                                        ContactsContract.CommonDataKinds.Phone.NUMBER,
						                                        ContactsContract.CommonDataKinds.Phone.LABEL
						                                                                         };				           
				// Phone._ID and Contacts._ID both name the "_id" column, so this reads the contact
				// row id used to filter phone rows by CONTACT_ID.
				final String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
				phone=cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,PHONES_PROJECTION,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null,ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
				
				// A contact with two numbers yields two entries, so the list has one row per
				// number, not per contact.
				while (phone.moveToNext())
				{
				   final String strName = phone.getString(1);
					final String strNumber = phone.getString(2);
					
					contactNumber.put(strName, strNumber);
						   		    	
			    // Example: "Ann" with 555-1 and "Bob" with 555-2 give "Ann,555-1|Bob,555-2|".
			    newContact=newContact+strName+","+strNumber+"|";  			   
				
				}
				   phone.close();
			 }
			   cursor.close();
			   // newContact stays empty when no contact has a phone row. Only the message view is
			   // set then, and listView remains null, so the button handlers below fall into their
			   // catch toasts.
			   if(newContact.matches(""))
			   {
				txt=(TextView)findViewById(R.id.txtNoContacts);
				txt.setText("<No Contact found in PhoneBook.>");
				txt.setBackgroundColor(0xFF3E74A8);
		
			   }
			   else
			   {
					// split drops the trailing empty piece, so the final "|" adds no entry.
					// Splitting at the last comma keeps commas inside names: "Smith, Ann,555"
					// gives name "Smith, Ann" and number "555".
					String [] contactArray=newContact.split("\\|");
					names=new String[contactArray.length];
					numbers=new String[contactArray.length];
					      	
			      	for(int j=0;j<contactArray.length;j++)
			      	{
			      		String contactName=contactArray[j].substring(0, contactArray[j].lastIndexOf(","));
			      		String contactNumbers=contactArray[j].substring(contactArray[j].lastIndexOf(",")+1);
			      		names[k]=contactName;
			      		numbers[k]=contactNumbers;
				      	
				    	k++;
			      	}
	
			    	listView=(ListView)findViewById(R.id.multipleNos);
			    	listView.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_multiple_choice,names));
			    	listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

			   }
			}	
		 catch (Exception e)
		 {
		 Toast.makeText(getBaseContext(), "No Contact found in PhoneBook.", 
				Toast.LENGTH_LONG).show();
		 }
		
		btnSend.setOnClickListener(new View.OnClickListener() 
		{
			 public void onClick(View v) 
			 {
				try{
					
				 // For an ArrayAdapter the item id equals the row position, so these ids double as
				 // indices into numbers.
				 if(listView.getCheckItemIds().length==0)
					{
						Toast.makeText(getBaseContext(), "Please select atleast one contact to proceed.", Toast.LENGTH_LONG).show();

					}
					else
					{
					 getSelectedItems(listView.getCheckItemIds().length);
							
					 Intent intent = new Intent(BulkNumbersSelection.this, SendBulkMessage.class);
						
					 Bundle b = new Bundle();

					 b.putString("msgoption", "BulkOption");
					 // temp holds the selected numbers joined by newlines, and count holds how
					 // many there are.
					 b.putString("contact", temp);
					 b.putString("filename", "");
					 b.putInt("count", count);
					
					 intent.putExtras(b);
					 startActivity(intent);	 
				  }
				}catch(Exception e)
				{
					Toast.makeText(getBaseContext(), 
							"Error while selecting contact", Toast.LENGTH_LONG).show();
					
				}
		}	
		});
		btnSelectAll.setOnClickListener(new View.OnClickListener() 
		{
			 	public void onClick(View v) 
			 	{
			 		try{
			 			
			 			// The inner loops reuse i and leave it at getCount(), so only row 0 is
			 			// examined. If it is checked, every row is cleared; otherwise every row is
			 			// checked.
			 			for(int i=0;i<listView.getCount();i++)
			 			{	
			 				if(listView.isItemChecked(i))
			 				{
			 					for(i=0;i<listView.getCount();i++)
					 			{
					 				 listView.setItemChecked(i, false);
					 			} 
			 				}
				 			else if(!listView.isItemChecked(i))
				 			{
				 				for(i=0;i<listView.getCount();i++)
				 				{
					 				 listView.setItemChecked(i, true);
					 			} 	 
				 			} 
			 			} 
			 		}catch(Exception e)
					{
						Toast.makeText(getBaseContext(), "There is no contact in this group.", Toast.LENGTH_LONG).show();
					}
			 	}
		});
				
		
		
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

	public boolean onKeyDown(int keyCode, KeyEvent event){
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
	
	/**
	 * Joins the checked numbers with newlines, trims the trailing newline and removes hyphens.
	 * Example: checked rows 0 and 2 holding "555-1" and "555-3" give temp "5551\n5553" and count
	 * 2. Spaces and brackets are kept.
	 */
	private void getSelectedItems(int length)
	{
		temp="";
		count=0;
		
		 for(int i=0;i<length;i++)
	 	 {
			 
			 temp=temp+numbers[(int)listView.getCheckItemIds()[i]]+"\n";			
			 count=count+1;
		 }
		 if(temp.endsWith("\n"))
			 temp=temp.substring(0,temp.length()-1);
		 
		
		 
		  if(temp.contains("-"))
				temp=temp.replaceAll("-", "");
		 
		 
	}	
	
	
}
