/*
 * Shows a group's contacts as a multiple-choice list and forwards the checked numbers to
 * SendGroupMessage. onCreate parses the group string from GroupContactList into the parallel
 * arrays names and numbers, whose indexes match list positions. The send listener calls
 * getSelectedItems, which fills the shared field temp, and then starts SendGroupMessage only when
 * temp is non-empty. The select-all button sets every row from the first row's state.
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
import android.widget.Toast;

public class ShowContactsFromPhoneBook extends Activity {

	private Button btnSend;
	private Button btnSelectAll;
	ListView listView;
	/**
	 * Parallel arrays: names[i] is shown in row i and numbers[i] is the number sent for it; both
	 * stay null when the group string is Not Exists.
	 */
	String[] names = null, numbers = null;
	/**
	 * Newline-separated numbers built by getSelectedItems and read by the send listener.
	 */
	String temp;
	private Button btnBack;


	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.showcontactsfromphonebook);


		btnSend = (Button) findViewById(R.id.btnSend);
		btnSend.setOnClickListener(btnListener1);	

		btnSelectAll = (Button) findViewById(R.id.btnSelectAll);
		btnSelectAll.setOnClickListener(btnListener2);	

		//----------back button-------------------
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {		

				Intent intent = new Intent();
				ShowContactsFromPhoneBook.this.setResult(RESULT_OK,intent);
				ShowContactsFromPhoneBook.this.finish();
			}
		});

		try{

			// Entries are split on the pipe character, and each entry splits at its last comma, so
			// Ann Lee,555|Bob,12-34 gives the names Ann Lee and Bob and the numbers 555 and 12-34;
			// an entry with no comma makes substring throw, which lands in the catch below.
			if(!GroupContactList.getGroup_ContactList().matches("Not Exists"))	{			 

				String value =GroupContactList.getGroup_ContactList();	

				String regularExpression ="\\|";	 
				String[] contactArray = value.split(regularExpression);
				names = new String[contactArray.length];
				numbers = new String[contactArray.length];


				int j =0;


				for(int i=0;i<contactArray.length;i++)	 
				{								
					String contactName  = contactArray[i].substring(0, contactArray[i].lastIndexOf(","));								    
					String contactNumbers =  contactArray[i].substring(contactArray[i].lastIndexOf(",")+1);	

					names[j] = contactName;
					numbers[j] = contactNumbers;
					j++;
				}


				listView = (ListView) findViewById(R.id.multipleNos);

				//Set multiple selection mode
				listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice,names));
				listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);


			}
		}
		catch(Exception e)
		{
			Toast.makeText(getBaseContext(),"Error in retrieving contact.",Toast.LENGTH_LONG).show();
		}

	}

	

	//listener for send button
	private View.OnClickListener btnListener1 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == btnSend) {					
				try{ 
					// When the group string was Not Exists, listView is still null, so this call
					// fails inside the try and the no-contact toast is shown.
					getSelectedItems(listView.getCheckItemIds().length);
					if(!temp.matches("")){ 											
					Intent intent = new Intent(
							ShowContactsFromPhoneBook.this,
							SendGroupMessage.class);
					Bundle b1 = getIntent().getExtras();				
					Bundle b = new Bundle();
					b.putString("numbers", temp);	
					b.putString("option", "GroupOption");
					// groupname is copied from the extras that started this screen.
					b.putString("groupname", b1.getString("groupname"));
					b.putString("pagevalue", "false");
					intent.putExtras(b);
					startActivity(intent);
					}
					else{
						Toast.makeText(getBaseContext(),"Please select atleast one number to send message.",Toast.LENGTH_LONG).show();
					}
				}
				
					

						catch(Exception e){						
				Toast.makeText(getBaseContext(),"No contact in this group."+temp,Toast.LENGTH_LONG).show();
			}
		}



	}

	};

	/**
	 * ArrayAdapter ids equal row positions, so each checked id indexes numbers directly; checked
	 * rows 0 and 1 give 555 and 1234 joined by a newline, with the trailing newline dropped and
	 * all hyphens removed. With no checked rows, temp stays empty.
	 */
	private void getSelectedItems(int length) {

		temp = "";
						for(int index=0;index<length;index++){							
							temp +=	(numbers[(int) listView.getCheckItemIds()[index]]+"\n");
						}
						
			if(temp.endsWith("\n"))
			{
				temp = temp.substring(0,temp.length()-1);
			}	

			if (temp.contains("-")) {
				temp = temp.replaceAll("-", "");
			}			
	}



	//listener for select all button
	private View.OnClickListener btnListener2 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == btnSelectAll) {


				boolean result=false;
				// Row 0 decides: if it is checked, every row is unchecked, otherwise every row is
				// checked; the inner loops reuse i, so the outer loop ends after that one pass. An
				// empty list does nothing.
				for(int i = 0 ; i<listView.getCount();i++)
				{

					if(listView.isItemChecked(i))
					{										

						result = false;
						for(i = 0 ; i<listView.getCount();i++)
						{
							listView.setItemChecked(i,result);
						}


					}
					else if(!listView.isItemChecked(i))
					{
						result = true;

						for(i = 0 ; i<listView.getCount();i++)
						{
							listView.setItemChecked(i,result);
						}
					}
				}		
			}
		}

	};

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean done = false;

		// Back opens a confirmation instead of closing; OK sends the task to the background and
		// finishes, and returning true stops the default back handling.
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
