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

/**
 * UpdateContact class is used to update a contact of a group on the server,
 * by which you can set a new name and number for an existing contact.
 */
public class UpdateContact extends Activity
{
	private TextView txtContactName = null;
	private TextView txtContactNumber = null;
	String oldName, oldNumber;
	private Button btnUpdateContact;
	private Button btnBack;

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.updatecontact);

		Bundle b = getIntent().getExtras();

		// The original name and number are kept separately, because the update sends them along
		// with the edited values.
		oldName = b.getString("name");
		oldNumber = b.getString("contact");
		
		txtContactName = (TextView) findViewById(R.id.txtName);
		txtContactName.setText(oldName);
		txtContactNumber = (TextView) findViewById(R.id.txtNumber);
		txtContactNumber.setText(oldNumber);
		btnUpdateContact = (Button) findViewById(R.id.selected);
		btnUpdateContact.setOnClickListener(btnListener1);
		btnBack = (Button) findViewById(R.id.back);
		btnBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{

				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();

			}
		});
	}

	
	// Button click listener starts
	// Update button click. updates the contact on the server and navigates to the ViewContact activity
	private View.OnClickListener btnListener1 = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if (v == btnUpdateContact)
			{
				try
				{
					Bundle b = getIntent().getExtras();
					String selectedgroup = b.getString("groupname");
					String messageSendOption = b.getString("option");
					// matches("") is true only for an empty field, so a name made only of spaces
					// passes this check.
					if (txtContactName.getText().toString().matches(""))
					{
						Toast.makeText(getBaseContext(),
								"Please enter contact name.",
								Toast.LENGTH_LONG).show();
						txtContactName.requestFocus();
					}
					else if (txtContactNumber.getText().toString().matches(""))
					{
						Toast.makeText(getBaseContext(),
								"Please enter contact number.",
								Toast.LENGTH_LONG).show();
						txtContactNumber.requestFocus();
					}
					else
					{
						WebServiceSimpleMobileClient ws = new WebServiceSimpleMobileClient(GroupContactList.getServerUrl());
						// Argument order: user number, group, new name, new number, old name, old
						// number.
						String response = ws.updateContact(
								GroupContactList.getUserNumber(),
								selectedgroup, txtContactName.getText()
										.toString(), txtContactNumber.getText()
										.toString(), oldName, oldNumber);
						
						// Only these two replies are handled; any other reply leaves the screen
						// unchanged with no message.
						if (response.equalsIgnoreCase("CONTACT_NAME_EXIST.UPDATE_FAILED"))
						{
							Toast.makeText(getBaseContext(),"Contact name already exists.",Toast.LENGTH_LONG).show();
						}
						else if (response.equalsIgnoreCase("success"))
						{
							Toast.makeText(getBaseContext(),"Contact updated for " + oldName,Toast.LENGTH_LONG).show();
							// On success ViewContact opens for the same group, and the incoming
							// option value is passed on.
							Intent intent = new Intent(UpdateContact.this,ViewContact.class);
							Bundle b1 = new Bundle();
							b1.putString("groupname", selectedgroup);
							b1.putString("option", messageSendOption);
							intent.putExtras(b1);
							startActivity(intent);
						}
					}
				}
				catch (Exception e)
				{
					Toast.makeText(getBaseContext(),"Error in updating contact.",Toast.LENGTH_LONG).show();

				}

			}
		}

	};

	// Button click listener ends

	
	//This method is called when any key is pressed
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
