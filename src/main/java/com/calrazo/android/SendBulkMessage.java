/*
 * Collects a bulk SMS request and forwards it to MessageSendOption. The request has a destination,
 * a sender, a message type and the message text. onCreate reads the launch extras to pick the
 * destination source and sets ifBrowse, which later decides whether numbers come from the
 * "contact" or the "mobilenos" extra. The browse and phone book buttons open FileBrowser or
 * BulkNumbersSelection with "bulkoption" set to "BulkOption". The send listener checks the sender,
 * then the message, then the destination, stopping at the first blank one. The back key asks for
 * confirmation before leaving.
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

public class SendBulkMessage extends Activity {
	/**
	 * Spinner order matters: the selected position becomes the numeric "type" extra, so Text,
	 * Flash and Unicode map to 0, 1 and 2.
	 */
	final String messageTypes[] = new String[] { "Text", "Flash", "Unicode",
			"Unicode Flash" };
	private Button btnFileBrowse;
	/**
	 * True when the device reports no line-1 number; only then is txtSender looked up and used as
	 * the sender source.
	 */
	private boolean ifMSISDN;
	/**
	 * Stays false if both extras are empty or reading them throws, so the send handler then reads
	 * "mobilenos".
	 */
	private boolean ifBrowse;
	String name = "";
	String no = "";
	private TextView txt;
	private TextView txtSender;
	String bulkNos;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.sendbulkmessage);
		txt = (TextView) findViewById(R.id.txtFileName);

		btnFileBrowse = (Button) findViewById(R.id.browse);
		// If the extras bundle or either string is absent, the call throws and the empty catch
		// leaves the label and ifBrowse at their defaults.
		try {
			Bundle b = getIntent().getExtras();
			String fileName = b.getString("filename");
			bulkNos = b.getString("contact");
			// "contact" is tested first, so phone book numbers take precedence when both extras
			// are non-empty.
			if (!bulkNos.matches("")) {
				txt.setText("Destination: PhoneBook");
				ifBrowse = true;
			} else if (!fileName.matches("")) {
				txt.setText("Destination: " + fileName);
				ifBrowse = false;
			}
		} catch (Exception ex) {

		}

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

		bulkMessageBackButton = (Button) findViewById(R.id.back);
		bulkMessageBackButton
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Intent myIntent = new Intent();
						setResult(RESULT_OK, myIntent);
						finish();
					}
				});

		btnFileBrowse.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(SendBulkMessage.this,
						FileBrowser.class);
				Bundle b2 = new Bundle();

				b2.putString("bulkoption", "BulkOption");
				intent.putExtras(b2);
				startActivity(intent);
			}
		});

		bulkMessageContactsButton = (Button) findViewById(R.id.phonebook);
		bulkMessageContactsButton
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {

						Intent intent = new Intent(SendBulkMessage.this,
								BulkNumbersSelection.class);
						Bundle b2 = new Bundle();

						b2.putString("bulkoption", "BulkOption");
						intent.putExtras(b2);
						startActivity(intent);
					}
				});
		bulkMessageSendButton = (Button) findViewById(R.id.selected);
		bulkMessageSendButton
				.setOnClickListener(btnListener1);
		txtMessage = (TextView) findViewById(R.id.txtMessage);

		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// The number may be null or empty; both cases switch to manual sender entry below.
		phoneNo = mTelephonyMgr.getLine1Number();

		// The sender spinner only ever offers this one device number.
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
	}

	Spinner senderNumberSpin;
	Spinner messageTypeSpin;
	private Button bulkMessageBackButton;
	private Button bulkMessageContactsButton;
	private Button bulkMessageSendButton;
	private TextView txtMessage;
	String phoneNo;

	/**
	 * Handles the send button, reading the destination, "msgoption" and "count" from the extras
	 * this activity was launched with.
	 */
	private View.OnClickListener btnListener1 = new View.OnClickListener() {
		public void onClick(View v) {

			if (v == bulkMessageSendButton) {
				try {
					Bundle b1 = getIntent().getExtras();
					String contact = null;

					if (ifBrowse) {
						contact = b1.getString("contact");

						if (contact == null) {
							contact = "";
						}
					} else if (!ifBrowse) {
						contact = b1.getString("mobilenos");

						if (contact == null) {
							contact = "";
						}
					}

					// Dashes are removed from every number, e.g. "12-34,56-78" becomes
					// "1234,5678".
					if (contact.contains("-"))
						contact = contact.replaceAll("-", "");

					String msgOption = b1.getString("msgoption");

					// getInt yields 0 when "count" is absent, and that 0 is forwarded unchanged.
					int countNo = b1.getInt("count");

					// The sender is checked before the message and the destination, and a blank
					// sender returns at once with focus on the field.
					if (ifMSISDN) {

						if (txtSender.getText().toString().matches(""))// sender
																		// is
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
						Toast.makeText(getBaseContext(),
								"Please enter Message.", Toast.LENGTH_LONG)
								.show();
						txtMessage.requestFocus();
					} else {
						// An empty destination here means neither the chosen extra nor its
						// fallback supplied numbers.
						if (contact.matches("")) {
							Toast
									.makeText(
											getBaseContext(),
											"Destination not selected. Please browse file or select Phonebook contacts.",
											Toast.LENGTH_LONG).show();
						} else {
							Intent intent = new Intent(SendBulkMessage.this,
									MessageSendOption.class);
							Bundle b = new Bundle();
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
							// The position is taken from the spinner, e.g. choosing "Unicode"
							// gives 2.
							i = messageTypeSpin.getSelectedItemPosition();

							// Only the last entry is remapped, so "Unicode Flash" sends 6 instead
							// of its position 3.
							if (type.matches("Unicode Flash")) {
								i = 6;
							}

							b.putString("mobilenos", contact);
							b.putString("message", txtMessage.getText()
									.toString());
							b.putString("sender", sender);
							// The type travels as a string such as "0" or "6", not as an int.
							b.putString("type", i + "");

							b.putString("option", msgOption);
							b.putInt("count", countNo);

							intent.putExtras(b);
							startActivity(intent);
						}
					}
				} catch (Exception e) {
					Toast.makeText(getBaseContext(),
							"Error in sending bulk message.",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	/**
	 * Pressing back shows a confirm dialog instead of closing. OK moves the task to the background
	 * and finishes, while cancel keeps the screen. Returning true consumes the key so the default
	 * back handling never runs.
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
