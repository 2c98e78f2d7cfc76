/*
 * Collects a group SMS request and forwards it to MessageSendOption with option "GroupOption".
 * onCreate asks a web service for the user's group names, using the server URL and user number
 * from GroupContactList. It splits the '|'-separated reply and puts either the incoming
 * "groupname" or a "Select" placeholder first. Picking a real group opens ViewContact when the
 * "pagevalue" extra is "true". The send listener reads the destination numbers from the "numbers"
 * launch extra and checks sender, message, group and numbers in that order.
 */
package com.calrazo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class SendGroupMessage extends Activity {

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.sendgroupmessage);

		// The group list is requested directly during onCreate. On a failure the list holds only the
		// "Select" placeholder and a toast says so.
		try {

			WebServiceSimpleMobileClient ws = new WebServiceSimpleMobileClient(
					GroupContactList.getServerUrl());
			String userNumber = GroupContactList.getUserNumber();
			String temp = ws.getGroup(userNumber);

			// split takes a regex, so the pipe is escaped. For example, "Friends|Work" gives two
			// names and groupNames becomes {"Select", "Friends", "Work"}. An empty reply gives one
			// empty string, so the list becomes {"Select", ""}.
			String[] array = temp.split("\\|");

			// One extra slot holds the head entry in front of the server's names.
			groupNames = new String[array.length + 1];

			Bundle b = getIntent().getExtras();
			// A missing bundle or "groupname" throws, and the catch below replaces the whole list
			// with "Select" alone.
			String s = b.getString("groupname");
			if (!s.matches("")) {
				// An incoming group name becomes the first, preselected entry, and it can appear a
				// second time if the server also returns it.
				groupNames[0] = s;
				for (int i = 0; i < array.length; i++) {
					groupNames[i + 1] = array[i];
				}
			} else {
				groupNames[0] = "Select";
				for (int i = 0; i < array.length; i++) {
					groupNames[i + 1] = array[i];
				}
			}
		} catch (Exception ex) {
			groupNames = new String[] { "Select" };
			Toast.makeText(getBaseContext(), "Error in getting groups.", Toast.LENGTH_LONG).show();
		}

		txtMessage = (TextView) findViewById(R.id.txtMessage);

		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// As with the group list, a null or empty number switches the screen to a typed sender and
		// sets ifMSISDN.
		phoneNo = mTelephonyMgr.getLine1Number();

		// The spinner holds only the device number.
		String[] senderNumbers = { phoneNo };
		senderNumberSpin = (Spinner) findViewById(R.id.senderSpinner);

		if (phoneNo == null || phoneNo.matches("")) {

			txtSender = (TextView) findViewById(R.id.txtSender);
			txtSender.setVisibility(View.VISIBLE);
			senderNumberSpin.setVisibility(View.GONE);
			ifMSISDN = true;

			Toast
					.makeText(
							getBaseContext(),
							"Cannot retrieve phone number as your device has not set Phone Number.",
							Toast.LENGTH_LONG).show();
		} else {
			senderNumberSpin.setVisibility(View.VISIBLE);
			ifMSISDN = false;

			ArrayAdapter<String> senderAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, senderNumbers);
			senderAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			senderNumberSpin = (Spinner) findViewById(R.id.senderSpinner);
			senderNumberSpin.setAdapter(senderAdapter);
			senderNumberSpin
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> parent,
								View view, int pos, long id) {

						}

						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
		}

		// for group names
		ArrayAdapter<String> adGroup = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, groupNames);
		adGroup
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		groupNamesSpin = (Spinner) findViewById(R.id.SpinnerGroup);
		groupNamesSpin.setAdapter(adGroup);

		groupNamesSpin
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					// Spinner also reports its initial selection, so an incoming group name at
					// position 0 can trigger this right after setup.
					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id) {
						Bundle b1 = getIntent().getExtras();
						// "pagevalue" must be present whenever a non-placeholder entry is
						// selected, since it is compared without a null check.
						String pageValue = b1.getString("pagevalue");
						String selectedGroup = parent.getItemAtPosition(pos)
								.toString();

						if (!selectedGroup.matches("Select")) {

							if (pageValue.matches("true")) {
								Intent intent = new Intent(
										SendGroupMessage.this, ViewContact.class);
								// ViewContact receives the incoming extras with "groupname" set to
								// the chosen group.
								b1.putString("groupname", selectedGroup);
								intent.putExtras(b1);
								startActivity(intent);
							} else if (pageValue.matches("false")) {
								// With "false", choosing a real group disables further clicks on
								// the group spinner.
								groupNamesSpin.setClickable(false);
							}
						}
					}

					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// For Message Type Spinner
		ArrayAdapter<String> ad = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, messageTypes);
		ad
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		messageTypeSpin = (Spinner) findViewById(R.id.Spinner);
		messageTypeSpin.setAdapter(ad);
		messageTypeSpin
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView parent, View view,
							int pos, long id) {
					}

					public void onNothingSelected(AdapterView parent) {
						// Do nothing.
					}
				});

		// back button
		groupMessageBackButton = (Button) findViewById(R.id.back);
		groupMessageBackButton
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Intent myIntent = new Intent();
						setResult(RESULT_OK, myIntent);
						finish();
					}
				});

		btnPhoneGroup = (Button) findViewById(R.id.pbgroup);
		btnPhoneGroup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(SendGroupMessage.this,
						ShowPhoneBookGroups.class);
				startActivity(intent);
			}
		});

		groupMessageSendButton = (Button) findViewById(R.id.selected);
		groupMessageSendButton
				.setOnClickListener(btnListener1);
	}

	private boolean ifMSISDN;
	final String messageTypes[] = new String[] { "Text", "Flash", "Unicode",
			"Unicode Flash" };

	/**
	 * Always assigned in onCreate before the adapter uses it, from either the split reply or the
	 * fallback.
	 */
	String[] groupNames;

	Spinner groupNamesSpin;
	Spinner messageTypeSpin;
	Spinner senderNumberSpin;
	private Button btnPhoneGroup;
	private Button groupMessageBackButton;
	private Button groupMessageSendButton;
	private TextView txtMessage;
	String phoneNo;
	private TextView txtSender;

	private View.OnClickListener btnListener1 = new View.OnClickListener() {
		public void onClick(View v) {

			if (v == groupMessageSendButton) {
				Bundle b = getIntent().getExtras();
				// A missing "numbers" extra becomes empty, which later triggers the "add
				// destinations" toast.
				String items = b.getString("numbers");

				if (items == null)
					items = "";

				// Only a blank typed sender returns early. The other checks below show a toast and
				// stop by skipping the send branch.
				if (ifMSISDN) {

					if (txtSender.getText().toString().matches(""))// sender is
																	// blank
					{
						Toast.makeText(getBaseContext(),
								"Please enter Sender.", Toast.LENGTH_LONG)
								.show();
						txtSender.requestFocus();
						return;
					}
				}

				if (txtMessage.getText().toString().matches("")) {
					Toast.makeText(getBaseContext(), "Please enter Message.",
							Toast.LENGTH_LONG).show();
					txtMessage.requestFocus();
				} else {
					// The "Select" placeholder counts as no group chosen.
					if (groupNamesSpin.getSelectedItem().toString().matches(
							"Select")) {
						Toast.makeText(getBaseContext(),
								"Please add destinations to send message.",
								Toast.LENGTH_LONG).show();
					} else {
						// An entry equal to "Not Exists" is refused with its own prompt to add a
						// group.
						if (groupNamesSpin.getSelectedItem().toString()
								.matches("Not Exists")) {
							Toast.makeText(getBaseContext(),
									"Please add group to proceed further.",
									Toast.LENGTH_LONG).show();
						} else {
							if (items.matches("")) {
								Toast.makeText(getBaseContext(),
										"Please add destinations to send message.",
										Toast.LENGTH_LONG).show();
							} else {
								Intent intent = new Intent(SendGroupMessage.this,
										MessageSendOption.class);
								Bundle b1 = new Bundle();
								String sender;
								String type;
								int i;

								if (ifMSISDN)
									sender = txtSender.getText().toString();
								else
									sender = senderNumberSpin.getSelectedItem()
											.toString();

								type = messageTypeSpin.getSelectedItem()
										.toString();
								// The position maps Text, Flash and Unicode to 0, 1 and 2, and
								// "Unicode Flash" is then overridden to 6.
								i = messageTypeSpin.getSelectedItemPosition();

								if (type.matches("Unicode Flash")) {
									i = 6;
								}

								// Numbers go out under "groupnumbers", and the option is always
								// "GroupOption" rather than one read from the extras.
								b1.putString("groupnumbers", items);
								b1.putString("message", txtMessage.getText()
										.toString());
								b1.putString("sender", sender);
								b1.putString("type", i + "");

								b1.putString("option", "GroupOption");

								intent.putExtras(b1);
								startActivity(intent);
							}
						}
					}
				}
			}
		}
	};

	/**
	 * Back shows an exit confirmation. OK moves the task to the background and finishes, while
	 * cancel does nothing. Returning true keeps the default back behavior from running.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setTitle("Exit")
					.setMessage("Are you sure you want to exit the application?")
					.setNegativeButton(android.R.string.cancel, null)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									moveTaskToBack(true);
									finish();
								}
							}).show();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
