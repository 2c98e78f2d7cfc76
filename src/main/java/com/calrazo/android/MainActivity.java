/*
 * Shows the login screen, first asking the web service whether an update exists and offering to
 * open the download link when one is reported. Sign-in checks that both fields are filled, then
 * authenticates through WebServiceSimpleMobileClient; on success it can replace the stored
 * credentials through StoreCredentials, saves the username and password in GroupContactList and
 * moves to Activity1. A NO reply or any exception restarts this activity instead. The listsize
 * extra from the launching intent is read and passed on at each navigation, so callers start this
 * activity with extras, as Header and LauncherActivity do.
 */
package com.calrazo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MainActivity extends Activity {
	private TextView txtUserName = null;
	private TextView txtPassword = null;
	private Button exitButton;
	private CheckBox checkbox = null;
	/**
	 * Credential store shared by onCreate and the sign-in listener.
	 */
	StoreCredentials store;
	EditText edittext;
	private Handler responseHandler = null;
	ProgressDialog dialog;
	/**
	 * Stays null when the update check throws, which the null test before the update dialog
	 * covers.
	 */
	String updateInfo;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		store = new StoreCredentials(this);

		store.selectAll();
		store.selectUser();


		PackageInfo pinfo = null;
		try {
			pinfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException ex) {
			Logger.getLogger(MainActivity.class.getName()).log(Level.SEVERE, null, ex);
		}
		String version = pinfo.versionName;

		//Fetching version for auto update
		try {
			// The installed versionName is sent to the server, and only a reply of exactly
			// AVAILABLE opens the update dialog, since matches needs the whole string to fit the
			// pattern.
			WebServiceSimpleMobileClient ws = new WebServiceSimpleMobileClient(GroupContactList.getServerUrl());
			updateInfo = ws.getUpdateAvailable(version);
		} catch (Exception e) {
			Toast.makeText(getBaseContext(),"Error in getting correct version", Toast.LENGTH_LONG).show();
		}

		if (updateInfo != null && updateInfo.matches("AVAILABLE")) {
			new AlertDialog.Builder(this)
			.setTitle("Update Available")
			.setMessage("An update for application available! Replace Application with updated version?")
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) { 
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/downloads/application/reseller_blank/Android/MobileClient.apk"));
					startActivity(intent);
					// Ends this process right after handing the download link to a viewer.
					System.exit(0);
				}
			})
			.setNegativeButton("No",new DialogInterface.OnClickListener() {
				// No only dismisses the dialog, and the login form stays usable.
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			})
			.show();
		}


		Button btnSignIn = (Button) findViewById(R.id.buttonSignIn);
		btnSignIn.setOnClickListener(btnListener);
		exitButton = (Button) findViewById(R.id.buttonCancel);
		txtUserName = (TextView) findViewById(R.id.txtUserName);
		// Both fields are cleared each time the screen is created, including when a failed sign-in
		// restarts it.
		txtUserName.setText("");
		txtPassword = (TextView) findViewById(R.id.txtPassword);
		txtPassword.setText("");

		exitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Cancel moves the whole task to the back before finishing this activity.
				moveTaskToBack(true);
				finish();
			}
		});
	}

	private View.OnClickListener btnListener = new View.OnClickListener() {
		public void onClick(View v) {
			// matches("") is true only for empty text, so a blank username is reported first and
			// gets focus, and the password is checked only when a username is present.
			if (txtUserName.getText().toString().matches("")) {
				Toast.makeText(getBaseContext(),"Please enter username", Toast.LENGTH_LONG).show();
				txtUserName.requestFocus();
			}
			else if (txtPassword.getText().toString().matches("")) {
				Toast.makeText(getBaseContext(),"Please enter password", Toast.LENGTH_LONG).show();
				txtPassword.requestFocus();
			}
			else {
				try{
					WebServiceSimpleMobileClient ws = new WebServiceSimpleMobileClient(GroupContactList.getServerUrl());
					// The progress dialog stays up while getAuthentication runs in this handler;
					// the YES and NO branches below dismiss it.
					dialog = ProgressDialog.show(MainActivity.this, "Authentication", "Getting Authentication...", true);
					String response = ws.getAuthentication(txtUserName.getText().toString(), txtPassword.getText().toString());

					// Replies are matched on their prefix, and each handled branch then resets
					// response to the bare word that the navigation step below tests again.
					if (response.startsWith("YES")) {
						MainActivity.this.getIntent().getExtras().getInt("listsize");
						checkbox = (CheckBox) MainActivity.this.findViewById(R.id.chkRememberPassword);

						// With remember checked, stored users are cleared before this username and
						// password are inserted, which is the record LauncherActivity reads on the
						// next start.
						if (checkbox.isChecked()) {
							store.deleteAll();//delete all user names stored
							store.insert(txtUserName.getText().toString(), txtPassword.getText().toString());
						}
						dialog.dismiss();

						// These static values are what Header's balance query and later screens
						// use as the signed-in user.
						GroupContactList.setUserNumber(txtUserName.getText().toString());
						GroupContactList.setUserpassword(txtPassword.getText().toString());
						response="YES";
					}
					else if(response.startsWith("NO")) {
						dialog.dismiss();
						dialog = ProgressDialog.show(MainActivity.this, "Authentication", "Getting Authentication...", true);
						dialog.dismiss();
						Toast.makeText(getBaseContext(),"Username not valid", Toast.LENGTH_LONG).show();
						response="NO";
					}

					// Success forwards the launching intent's extras, with listsize unchanged, to
					// Activity1 and finishes, so Back does not return to the login screen.
					if (response.startsWith("YES")) {
						Bundle b = MainActivity.this.getIntent().getExtras();
						int listsize = b.getInt("listsize");
						Intent intent = new Intent(MainActivity.this, Activity1.class);
						b.putInt("listsize", listsize);
						intent.putExtras(b);
						startActivity(intent);
						finish();
					} 
					else if(response.startsWith("NO")) {
						Bundle b = MainActivity.this.getIntent().getExtras();
						int listsize = b.getInt("listsize");
						Intent intent = new Intent(MainActivity.this, MainActivity.class);
						b.putInt("listsize", listsize);
						intent.putExtras(b);
						startActivity(intent);
						finish();
					}

				}
				catch(Exception ex)	{
					// Any exception, including a failed request, shows a toast and restarts the
					// login screen the same way a NO reply does.
					Toast.makeText(getBaseContext(),"Request failed. Please try again.", Toast.LENGTH_LONG).show();
					Bundle b = MainActivity.this.getIntent().getExtras();
					int listsize = b.getInt("listsize");
					Intent intent = new Intent(MainActivity.this, MainActivity.class);
					b.putInt("listsize", listsize);
					intent.putExtras(b);
					startActivity(intent);
					finish();
				}

			}

		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back asks for confirmation; OK moves the task to the back and finishes, while cancel
			// keeps the screen.
			new AlertDialog.Builder(this)
			.setTitle("Exit")
			.setMessage("Are you sure you want to exit the application?")
			.setNegativeButton(android.R.string.cancel, null)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {
			moveTaskToBack(true);
			finish();
			} } ).show();
		} else if (keyCode==KeyEvent.KEYCODE_HOME){

			// A HOME key event clears the typed username and password.
			txtUserName.setText("");
			txtPassword.setText("");

		} else {
			return super.onKeyDown(keyCode, event);
		}

		// Returning true consumes BACK and HOME, so the superclass does not also handle them.
		return true;
	}

}
