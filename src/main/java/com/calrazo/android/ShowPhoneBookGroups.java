/*
 * Lists the phone book's contact groups as radio buttons and, for the chosen group, gathers its
 * members' names and phone numbers from the contacts provider into one "name,number|name,number"
 * string. Both the Download and View button and the Send button store that string through
 * GroupContactList.setGroup_ContactList and then start ShowContactsFromPhoneBook with only the
 * group title in the intent. Each radio button keeps the group title as its text and the provider
 * group row id as its hint, and its view id equals its child index, which both click handlers rely
 * on. The Back button returns RESULT_OK to the caller, while the back key asks before leaving the
 * application.
 */
package com.calrazo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Hashtable;

/**
 * ShowPhoneBookGroups class contains all the groups that are contained 
 * in the phone book.User can select a desired group and load its
 * contacts and then view them in the ShowContactsFromPhoneBook activity.
 */
public class ShowPhoneBookGroups extends Activity
{
	/**
	 * Shown with the text "<No Groups>" only when the groups query returns no rows.
	 */
	private TextView contactText;
	private RadioGroup rgroup;
	private Button showContact, btnSend;
	String newContact = "";
	private Button btnBack;

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.showphonebookgroups);
		contactText = (TextView) findViewById(R.id.txtcontact);
		// The label is made visible only when the phone book has no groups.
		contactText.setVisibility(View.INVISIBLE);
		rgroup = (RadioGroup) findViewById(R.id.RadioGroup);
		ContentResolver cr = getContentResolver();
		int id = 0;
		// Only title and _ID are projected, so getString(0) is the title and getString(1) the
		// group row id; changing the projection order breaks both reads below.
		Cursor groupCur = cr.query(Groups.CONTENT_URI, new String[]
		{ Groups.TITLE, Groups._ID }, null, null, null);
		if (groupCur.getCount() > 0)
		{
			while (groupCur.moveToNext())
			{
				RadioButton rb = new RadioButton(this);
				rb.setText(groupCur.getString(0));
				// The view id is a counter from 0 and addView inserts at that same index, so child
				// i is the button with id i; the handlers pass getCheckedRadioButtonId() straight
				// to getChildAt and depend on this match.
				rb.setId(id);
				// The hint stores the provider group row id, which the click handlers read back as
				// grpId for the membership query.
				rb.setHint(groupCur.getString(1));
				rb.setTextColor(Color.BLACK);
				rgroup.addView(rb, id);
				id++;
			}

		}

		else if (groupCur.getCount() <= 0)
		{
			contactText.setVisibility(View.VISIBLE);
			contactText.setText("<No Groups>");
		}
		// The group cursor is needed only to build the buttons; the handlers run their own queries
		// through cr.
		groupCur.close();

		
		 // Download and View button.This button allows the user to load the
		// contacts from phonebook.Button click navigate to 
		//ShowContactsFromPhoneBook activity where user views the contacts and then sends sms
		
		showContact = (Button) findViewById(R.id.showContact);
		btnSend = (Button) findViewById(R.id.btnSend);
		showContact.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{

				// getCheckedRadioButtonId returns -1 when no button is checked, hence the negative
				// test.
				int i = rgroup.getCheckedRadioButtonId();
				if (i < 0)
				{
					Toast.makeText(getBaseContext(),
							"......Please select Group......",
							Toast.LENGTH_LONG).show();

				}

				else if (i >= 0)
					{
					RadioButton btn = (RadioButton) rgroup.getChildAt(i);
					String selectedgroup = btn.getText().toString();
					final String grpId = btn.getHint().toString();
					String phoneNumbers = "";
					Hashtable<String, String> gc = new Hashtable<String, String>();

					try
					{
						Cursor pCur = null, cur = null;
						
						// find the contacts that belong to the selected group
						String[] projection = new String[]
						{ Phone.CONTACT_ID, Phone.DISPLAY_NAME };
						// this is the select part of the query
						Cursor contacts = cr.query(Data.CONTENT_URI, projection,
								Data.MIMETYPE + " = ? AND " + Data.DATA1 + " == ?", new String[]
								{ GroupMembership.CONTENT_ITEM_TYPE, grpId }, null);
						// Each row of the Data query is a group membership whose DATA1 equals
						// grpId; zero rows leads to "Not Exists" being stored and a toast instead
						// of opening the contacts screen.
						if (contacts.getCount() > 0)
						{
							while (contacts.moveToNext())
							{
								// An exception for one member is swallowed here, so the remaining
								// members are still collected.
								try
								{
									// Get the Display Name
									String displayName = contacts.getString(contacts
											.getColumnIndex(Contacts.DISPLAY_NAME));

									// Members are matched back to contacts by display name, not by
									// the CONTACT_ID in the membership row, so every contact
									// sharing a member's name is included along with all its
									// numbers.
									cur = cr.query(Contacts.CONTENT_URI,
											new String[]
											{ Contacts._ID,
													Contacts.HAS_PHONE_NUMBER },
											Contacts.DISPLAY_NAME + " = ?",
											new String[]
											{ displayName }, null);

									// Loop through cursor to check if contact
									// has entry in the table or not
									if (cur.getCount() > 0)
									{

										while (cur.moveToNext())
										{
											String id = cur.getString(cur
													.getColumnIndex(Contacts._ID));
											// HAS_PHONE_NUMBER is read as a string and parsed;
											// contacts reporting 0 are skipped without a phone
											// query.
											if (Integer
													.parseInt(cur
															.getString(cur
																	.getColumnIndex(Contacts.HAS_PHONE_NUMBER))) > 0)
											{
												pCur = cr
														.query(Phone.CONTENT_URI,
																null,
																Phone.CONTACT_ID
																		+ " = ?",
																new String[]
																{ id }, null);
												while (pCur.moveToNext())
												{
													gc.put(displayName, pCur
															.getString(pCur
																	.getColumnIndex(Phone.DATA)));
													// Each number appends "name,number|"; for example
													// Ann with two numbers 555 and 777 adds
													// "Ann,555|Ann,777|".
													phoneNumbers += displayName + ","
															+ pCur.getString(pCur
																	.getColumnIndex(Phone.DATA))
															+ "|";
												}
												pCur.close();

											}
										}

									}
									cur.close();
								}
								catch (Exception exp)
								{
								}
							}
							// Drops the final separator, so "Ann,555|Bob,777|" becomes
							// "Ann,555|Bob,777". If members exist but none has a number, the
							// string stays empty, yet it is still stored and the contacts screen
							// still opens, because the checks below test member rows, not numbers
							// found.
							if (phoneNumbers.endsWith("|"))
							{
								phoneNumbers = phoneNumbers.trim();
								phoneNumbers = phoneNumbers.substring(0, phoneNumbers.length() - 1);
							}

						}
						else if (contacts.getCount() == 0)
						{
							// The same marker text that ShowGroups compares the server's group
							// reply against.
							phoneNumbers = "Not Exists";

						}
						// The whole list travels through GroupContactList; the intent below
						// carries only the group title.
						GroupContactList.setGroup_ContactList(phoneNumbers);
						if (contacts.getCount() > 0)
						{
							Intent intent = new Intent(ShowPhoneBookGroups.this,
									ShowContactsFromPhoneBook.class);

							Bundle b = new Bundle();
							b.putString("groupname", selectedgroup);
							intent.putExtras(b);
							startActivity(intent);
						}
						else if (contacts.getCount() == 0)
						{
							Toast.makeText(getBaseContext(),
									"No contact exists in this group.",
									Toast.LENGTH_LONG).show();
						}

						if (cur != null) cur.close();
						if (pCur != null) pCur.close();
						contacts.close();

					}

					catch (Exception f)
					{
						// A failure in the membership query or before it ends here with one toast;
						// nothing is stored and no activity is started.
						Toast.makeText(getBaseContext(), "Error in retrieving contact.", Toast.LENGTH_LONG).show();

					}

				}
			}
		});

		//Back button click.it navigate to previous activity
		
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Hands RESULT_OK with an empty intent back to whichever activity started this
				// one, then closes this screen.
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();

			}
		});
		
		
		 //Send button click.this button navigate to ShowContactsFromPhoneBook activity that allows
		// the user to send sms to the contacts of the selected group
		
		btnSend.setOnClickListener(new View.OnClickListener()
		{
			// Repeats the Download and View lookup line for line, so any change to the queries or
			// the string format must be made in both handlers.
			public void onClick(View v)
			{


				int i = rgroup.getCheckedRadioButtonId();
				if (i < 0)
				{
					Toast.makeText(getBaseContext(),"......Please select Group......",	Toast.LENGTH_LONG).show();
					
				}

				else if (i >= 0)
				{
					RadioButton btn = (RadioButton) rgroup.getChildAt(i);
					String selectedgroup = btn.getText().toString();
					final String grpId = btn.getHint().toString();
					String phoneNumbers = "";
					Hashtable<String, String> gc = new Hashtable<String, String>();

					try
					{
						Cursor pCur = null, cur = null;
						
						// find the contacts that belong to the selected group
						
						String[] projection = new String[]
						{ Phone.CONTACT_ID, Phone.DISPLAY_NAME };
						// this is the select part of the query
						Cursor contacts = cr.query(Data.CONTENT_URI, projection,
								Data.MIMETYPE + " = ? AND " + Data.DATA1 + " == ?", new String[]
								{ GroupMembership.CONTENT_ITEM_TYPE, grpId }, null);
						if (contacts.getCount() > 0)
						{
							while (contacts.moveToNext())
							{
								try

								{
									// Get the Display Name
									
									String displayName = contacts.getString(contacts
											.getColumnIndex(Contacts.DISPLAY_NAME));

									cur = cr.query(Contacts.CONTENT_URI,
											new String[]
											{ Contacts._ID,
													Contacts.HAS_PHONE_NUMBER },
											Contacts.DISPLAY_NAME + " = ?",
											new String[]
											{ displayName }, null);

									// Loop through cursor to check if contact
									// has entryin the table or not
									
									if (cur.getCount() > 0)
									{

										while (cur.moveToNext())
										{
											String id = cur.getString(cur
													.getColumnIndex(Contacts._ID));
											
											if (Integer
													.parseInt(cur
															.getString(cur
																	.getColumnIndex(Contacts.HAS_PHONE_NUMBER))) > 0)
											{
												pCur = cr
														.query(Phone.CONTENT_URI,
																null,
																Phone.CONTACT_ID
																		+ " = ?",
																new String[]
																{ id }, null);
												while (pCur.moveToNext())
												{
													
													gc.put(displayName, pCur
															.getString(pCur
																	.getColumnIndex(Phone.DATA)));
													phoneNumbers += displayName + ","
															+ pCur.getString(pCur
																	.getColumnIndex(Phone.DATA))
															+ "|";
													
												}
												pCur.close();

											}
										}

									}
									cur.close();
								}
								catch (Exception exp)
								{
								}
							}
							if (phoneNumbers.endsWith("|"))
							{
								phoneNumbers = phoneNumbers.trim();
								phoneNumbers = phoneNumbers.substring(0, phoneNumbers.length() - 1);
							}

						}
						else if (contacts.getCount() == 0)
						{
							phoneNumbers = "Not Exists";

						}
						GroupContactList.setGroup_ContactList(phoneNumbers);
						if (contacts.getCount() > 0)
						{
							Intent intent = new Intent(ShowPhoneBookGroups.this,
									ShowContactsFromPhoneBook.class);

							Bundle b = new Bundle();
							b.putString("groupname", selectedgroup);
							intent.putExtras(b);
							startActivity(intent);
						}
						else if (contacts.getCount() == 0)
						{
							Toast.makeText(getBaseContext(),
									"No contact exists in this group.",
									Toast.LENGTH_LONG).show();
						}

						if (cur != null) cur.close();
						if (pCur != null) pCur.close();
						contacts.close();

					}

					catch (Exception f)
					{
						Toast.makeText(getBaseContext(), "Error in retrieving contact.", Toast.LENGTH_LONG).show();

					}

				}
			
				
				
				
			}
		});

	}
	
	
		// This method is called when any key is pressed
		// When the back key is pressed it asks for confirmation and then
		// moves the task to the background and finishes this activity
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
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
										// moveTaskToBack(true) sends the whole task to the
										// background; finish then ends only this activity.
										moveTaskToBack(true);
										finish();
									}
								}).show();
			// Returning true consumes the back key, so the default handling that would close the
			// activity at once does not run; it closes only if OK is chosen.
			handled = true;
		}
		if (!handled)
		{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
