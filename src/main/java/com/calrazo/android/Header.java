/*
 * Builds a reusable header bar from the header layout, with four buttons that each open a popup
 * menu, a dialog or another screen. The send and groups buttons show QuickAction popups whose item
 * listeners start the messaging and group activities, passing option strings in a Bundle. The
 * balance button queries the web service with the server URL and user number held in
 * GroupContactList and shows the reply in a dialog. The logout button asks for confirmation,
 * clears stored credentials through StoreCredentials and returns to MainActivity with listsize set
 * to 0.
 */
package com.calrazo.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Header extends RelativeLayout {

	private LayoutInflater inflater;
	private Button btnExit;
	int position;
	Button but;
	PopupWindow popUp;
	LinearLayout layout;
	TextView tv;
	RelativeLayout.LayoutParams params;
	LinearLayout mainLayout;
	int ctr;
	StringBuffer sb;
	boolean click = true;
	StoreCredentials store;

	/**
	 * Only calls the superclass, so no layout is inflated, no listeners are set and store stays
	 * null; a working header comes from the attribute constructor, which Android uses when
	 * inflating this view from XML.
	 */
	public Header(Context context) {
		super(context);
	}

	public Header(final Context context, AttributeSet attrs) {
		super(context, attrs);
		// Created here so the logout confirmation can clear the stored credentials later.
		store = new StoreCredentials(context);

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the layout's views become children of this Header, which is
		// what lets the findViewById calls below find the four buttons.
		inflater.inflate(R.layout.header, this, true);

		final Button btnSend = (Button) findViewById(R.id.one);
		final Button btnGroups = (Button) findViewById(R.id.two);
		final Button btnBalance = (Button) findViewById(R.id.three);
		final Button btnLogout = (Button) findViewById(R.id.four);

		// The same multiply and add values go to every button background through
		// LightingColorFilter, which multiplies each color channel by the first value and then
		// adds the second.
		final int multiplyColor = 0x66666666;
		final int addColor = 0x77777777;


		//Highlight the background
		btnSend.getBackground().setColorFilter(
				new LightingColorFilter(multiplyColor, addColor));
		btnGroups.getBackground().setColorFilter(
				new LightingColorFilter(multiplyColor, addColor));
		btnBalance.getBackground().setColorFilter(
				new LightingColorFilter(multiplyColor, addColor));
		btnLogout.getBackground().setColorFilter(
				new LightingColorFilter(multiplyColor, addColor));


		ActionItem singleAction = new ActionItem();
		singleAction.setTitle("Single SMS");
		singleAction.setIcon(getResources().getDrawable(R.drawable.user_single));

		ActionItem bulkAction = new ActionItem();
		bulkAction.setTitle("Bulk SMS");
		bulkAction.setIcon(getResources().getDrawable(R.drawable.user_group));

		ActionItem groupAction = new ActionItem();
		groupAction.setTitle("Group SMS");
		groupAction.setIcon(getResources().getDrawable(R.drawable.user_group));


		// Built once per header and reused on every click of the send button.
		final QuickAction sendMessageAction = new QuickAction(context);

		sendMessageAction.addActionItem(singleAction);
		sendMessageAction.addActionItem(bulkAction);
		sendMessageAction.addActionItem(groupAction);

		sendMessageAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					// Positions 0, 1 and 2 each start a different message screen with its own
					// option key in the extras; any other position starts nothing.
					public void onItemClick(int pos) {

						if (pos == 0) {
							Intent intent = new Intent(getContext(),
									SendSingleMessage.class);
							Bundle b = new Bundle();
							b.putString("singleoption", "SingleOption");
							intent.putExtras(b);
							getContext().startActivity(intent);
						} else if (pos == 1) {
							Intent intent = new Intent(getContext(),
									SendBulkMessage.class);
							Bundle b = new Bundle();
							b.putString("bulkoption", "BulkOption");
							intent.putExtras(b);
							getContext().startActivity(intent);
						} else if (pos == 2) {

							// The group screen also gets an empty group name and pagevalue "true",
							// unlike the single and bulk screens.
							Intent intent = new Intent(getContext(),
									SendGroupMessage.class);
							Bundle b = new Bundle();
							b.putString("groupoption", "GroupOption");
							b.putString("groupname", "");
							b.putString("pagevalue", "true");
							intent.putExtras(b);
							getContext().startActivity(intent);
						}
					}
				});



		ActionItem appGroupAction = new ActionItem();
		appGroupAction.setTitle("Application Groups");
		appGroupAction.setIcon(getResources().getDrawable(R.drawable.user_group));

		ActionItem pbGroupAction = new ActionItem();
		pbGroupAction.setTitle("PhoneBook Groups");
		pbGroupAction.setIcon(getResources().getDrawable(R.drawable.phonegroup));

		final QuickAction manageGroupsAction = new QuickAction(context);

		manageGroupsAction.addActionItem(appGroupAction);
		manageGroupsAction.addActionItem(pbGroupAction);

		manageGroupsAction
		.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			// Position 0 opens the application groups list with a groupoption extra, position 1
			// opens the phone book groups with no extras, and any other position does nothing.
			public void onItemClick(int pos) {
				if (pos == 0) 
				{
					Intent intent = new Intent(getContext(),
							ShowGroups.class);
					Bundle b = new Bundle();
					b.putString("groupoption", "GroupOption");
					intent.putExtras(b);
					getContext().startActivity(intent);
				}
				else if(pos == 1)
				{
					Intent intent = new Intent(getContext(),
							ShowPhoneBookGroups.class);
					getContext().startActivity(intent);
				}
			}
		});


		btnSend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessageAction.show(v);
				sendMessageAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);
			}
		});

		btnGroups.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				manageGroupsAction.show(v);
				manageGroupsAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);
			}
		});

		btnBalance.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The web service call runs inside this click handler; any exception from building
				// the client, the request or the dialog ends in the error toast instead of the
				// balance dialog.
				try {
					WebServiceSimpleMobileClient ws = new WebServiceSimpleMobileClient(GroupContactList.getServerUrl());
					// The user number is the one MainActivity or LauncherActivity put in
					// GroupContactList at sign-in, so the query is for the signed-in account.
					String response = ws.knowCreditDetails(GroupContactList.getUserNumber());

					AlertDialog.Builder dlgAlert = new AlertDialog.Builder(getContext());
					// The reply string is shown exactly as returned, after the euro sign.
					dlgAlert.setMessage("Your current balance is \u20ac "+response);
					dlgAlert.setTitle("Credit Details");
					// A null listener means OK only dismisses the dialog.
					dlgAlert.setPositiveButton("OK", null);
					dlgAlert.setCancelable(true);
					dlgAlert.create().show();
				} catch (Exception e) {
					Toast.makeText(getContext(), "Error in getting balance.", Toast.LENGTH_LONG).show();
				}
			}
		});


		btnLogout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(getContext())
				.setTitle("Remove Credentials")
				.setMessage("Are you sure you want to remove credentials?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) { 

						// Credentials are deleted before MainActivity starts, and listsize 0
						// matches what LauncherActivity passes when it finds no stored
						// credentials.
						store.deleteAll();
						Bundle b = new Bundle();
						Intent i = new Intent(getContext(), MainActivity.class);
						b.putInt("listsize", 0);
						i.putExtras(b);
						getContext().startActivity(i);


					}
				})
				.setNegativeButton("No",new DialogInterface.OnClickListener() {
					// No leaves the credentials untouched and only closes the dialog.
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.show();

			}
		});
	}
}
