package com.calrazo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * ShowGroups lists the user's groups fetched from the server as radio buttons.
 * From here a group can be created or removed, contacts can be added to the
 * selected group, the group's contacts can be viewed or messaged, and the
 * phone book groups can be opened.
 */
public class ShowGroups extends Activity
{

	private Button btnAddGroup, btnSend, btnRemove,
			btnViewContact, btnBack, btnPhoneBookGroup, btnAddContact;
	private TextView txt;
	private RadioGroup rgroup;
	StoreCredentials store;
	String selectedBtn;
	RadioButton btn;
	int checkedId;
	int checkedIndex;
	OpenHelper groupTable;

	
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);

		setContentView(R.layout.showgroups);
		
		txt = (TextView) findViewById(R.id.txtNoGroup);
		// The "<No Groups>" label takes up its space but stays hidden
		// until the server reports no groups.
		txt.setVisibility(View.INVISIBLE);

		btnAddGroup = (Button) findViewById(R.id.add);
		btnAddContact = (Button) findViewById(R.id.btnAddContact);
		btnSend = (Button) findViewById(R.id.btnSend);
		btnRemove = (Button) findViewById(R.id.btnRemove);
		btnViewContact = (Button) findViewById(R.id.btnViewContact);
		btnBack = (Button) findViewById(R.id.back);
		btnPhoneBookGroup = (Button) findViewById(R.id.selected);

		rgroup = (RadioGroup) findViewById(R.id.optionRadioGroup1);
		btnAddContact.setEnabled(true);
		btnSend.setEnabled(true);
		btnRemove.setEnabled(true);
		btnViewContact.setEnabled(true);
		
		
		try
		{
			// The server call runs inside onCreate, so the screen is not shown until getGroup
			// returns or throws; any failure only shows a toast and leaves the list empty.
			WebServiceSimpleMobileClient ws = new WebServiceSimpleMobileClient(GroupContactList.getServerUrl());
			int id = 0;

			String groupName = ws.getGroup(GroupContactList.getUserNumber());
			
			// matches() must match the whole string, so only a reply of exactly "Not Exists"
			// counts as having no groups.
			if(groupName.matches("Not Exists"))
			{
				txt.setVisibility(View.VISIBLE);
				txt.setText("<No Groups>");
			}
			else
			{
				
			// The reply holds group names separated by '|', which split() treats as a regex and so
			// must be escaped. For example "Friends|Work" gives two radio buttons.
			String[] groupNameArray = groupName.split("\\|");
			for (int counter = 0; counter < groupNameArray.length; counter++)
			{

				RadioButton rb = new RadioButton(this);
				rb.setText(groupNameArray[counter]);
				// Each button's id equals its position, 0 to n-1. The listeners below rely on this
				// when they pass getCheckedRadioButtonId() to getChildAt().
				rb.setId(id);
				rb.setTextColor(Color.BLACK);
				// Inserting at index id keeps each child's position equal to its id.
				rgroup.addView(rb, id);
				id++;
				
			}
			}
			

		}

		catch (Exception e)
		{
			Toast.makeText(getBaseContext(), "Error while displaying groups",
					Toast.LENGTH_LONG).show();

		}

		btnAddGroup.setOnClickListener(btnListener1);
		btnRemove.setOnClickListener(btnListener2);
		btnAddContact.setOnClickListener(btnListener3);
		btnSend.setOnClickListener(btnListener4);
		// Send and View Contacts share one listener because both open ViewContact for the selected
		// group.
		btnViewContact.setOnClickListener(btnListener4);
		btnBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				Intent intent = new Intent(ShowGroups.this, Activity1.class);
				store = new StoreCredentials(ShowGroups.this);
				intent.putExtra("listsize", store.selectAll().size());
				startActivity(intent);
			}

		});

		btnPhoneBookGroup.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View arg0)
			{
				Intent intent = new Intent(ShowGroups.this,
						ShowPhoneBookGroups.class);
				startActivity(intent);

			}
		});

	}

	
	
	 // Button click listener starts
	 // Add button click.navigate to creategroup.java for creating a new group.
	private View.OnClickListener btnListener1 = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if (v == btnAddGroup)
			{

				Bundle b1 = getIntent().getExtras();

				Intent intent = new Intent(ShowGroups.this, CreateGroups.class);
				// All extras this screen was started with are passed on, plus option =
				// "GroupOption".
				b1.putString("option", "GroupOption");
				intent.putExtras(b1);
				startActivity(intent);

			}

		}
	};

	
	 // Remove button click.deletes the selected group on the server and reloads this screen
	private View.OnClickListener btnListener2 = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if (v == btnRemove)
			{
				try
				{
					// checkedIndex is assigned before the lookups, so if they throw when nothing
					// is checked it still holds -1 for the check below.
					checkedIndex = rgroup.getCheckedRadioButtonId();
					checkedId = rgroup.findViewById(checkedIndex).getId();
					btn = (RadioButton) rgroup.getChildAt(checkedIndex);
					selectedBtn = btn.getText().toString();

				}
				catch (Exception e)
				{
				}

				try
				{
					if (checkedIndex < 0)
					{
						Toast.makeText(getBaseContext(),
								"Please select atleast one group to delete",
								Toast.LENGTH_LONG).show();
					}

					else
					{
						Bundle b1 = getIntent().getExtras();
						WebServiceSimpleMobileClient ws = new WebServiceSimpleMobileClient(GroupContactList.getServerUrl());
						ws.deleteGroup(GroupContactList.getUserNumber(), selectedBtn);

						Toast.makeText(getBaseContext(),
								" Group " + selectedBtn + " deleted",
								Toast.LENGTH_LONG).show();

						// Restarting this activity rebuilds the radio list from the server, so the
						// deleted group no longer appears.
						Intent intent = new Intent(ShowGroups.this,
								ShowGroups.class);

						b1.putString("groupname", selectedBtn);
						b1.putString("option", "GroupOption");
						intent.putExtras(b1);
						startActivity(intent);

					}
				}

				catch (Exception e)
				{

					Toast.makeText(getBaseContext(),
							" Error in deleting group " + selectedBtn,
							Toast.LENGTH_LONG).show();
				}

			}
		}
	};

	    // Add Contact button click.navigates to the AddContact activity
		// for the selected group


	private View.OnClickListener btnListener3 = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if (v == btnAddContact)
			{
				// -1 means no group is checked. Any other value is a button id, which is also its
				// child index.
				checkedIndex = rgroup.getCheckedRadioButtonId();

				if (checkedIndex < 0)
				{
					Toast.makeText(getBaseContext(),
							"......Please select Group......",
							Toast.LENGTH_LONG).show();
				}

				else if (checkedIndex >= 0)
					{
					try
					{
						rgroup.findViewById(checkedIndex).getId();
						RadioButton btn = (RadioButton) rgroup
								.getChildAt(checkedIndex);
						String selectedBtn = btn.getText().toString();

						Intent intent = new Intent(ShowGroups.this,
								AddContact.class);

						Bundle b = new Bundle();
						b.putString("groupname", selectedBtn);
						b.putString("option", "GroupOption");
						intent.putExtras(b);
						startActivity(intent);

					}

					catch (Exception e)
					{
						Toast.makeText(getBaseContext(), "Fatal Error.",
								Toast.LENGTH_LONG).show();

					}
				}

			}

		}
	};

	  // Send and View button click.both navigate to the ViewContact activity
		// with the contacts of the selected group, from where sms can be sent.
	private View.OnClickListener btnListener4 = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if (v == btnSend || v == btnViewContact)
			{
				try
				{
					// If nothing is checked, getChildAt(-1) returns null and getText() throws, so
					// the catch asks the user to select a group.
					checkedIndex = rgroup.getCheckedRadioButtonId();
					checkedId = rgroup.findViewById(checkedIndex).getId();
					btn = (RadioButton) rgroup.getChildAt(checkedIndex);
					selectedBtn = btn.getText().toString();

					// The incoming "groupoption" extra is passed on under the key "option".
					String messageSendOption = getIntent().getExtras()
							.getString("groupoption");

					Intent intent = new Intent(ShowGroups.this,
							ViewContact.class);
					Bundle b1 = new Bundle();
					b1.putString("groupname", selectedBtn);
					b1.putString("option", messageSendOption);
					intent.putExtras(b1);
					startActivity(intent);
				}
				catch (Exception e)
				{
					Toast.makeText(getBaseContext(),
							"----Please select group---- ", Toast.LENGTH_LONG)
							.show();
				}
				

			}
		}
	};

	// Button click listener ends

	
	//This method is called when any key is pressed
		// When the back key is pressed it asks for confirmation and then
		// moves the task to the background and finishes this activity
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is always consumed here and asks for confirmation; every other key goes to the
		// default handling.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			new AlertDialog.Builder(this)
					.setTitle("Exit")
					.setMessage("Are you sure you want to exit the application?")
					.setNegativeButton(android.R.string.cancel, null)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int which)
									{
										// OK sends the whole task to the background and then
										// finishes only this activity.
										moveTaskToBack(true);
										finish();
									}
								}).show();
			handled = true;
		}
		if (!handled)
		{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
