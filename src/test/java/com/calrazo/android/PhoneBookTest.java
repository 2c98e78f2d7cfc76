/*
 * Checks the screens that read the device phone book. Each test fills ContactsStub with contacts
 * and groups, then drives phone-book groups, bulk number selection and the single-message contact
 * picker. The tests check how numbers are listed, cleaned of dashes, joined and passed on. One
 * test covers a contact name containing a comma; another checks the labels shown for an empty
 * phone book.
 */
package com.calrazo.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.widget.RadioGroup;

import com.calrazo.stubs.ContactsStub;

import org.junit.Test;

public class PhoneBookTest extends AppHarness {
	/**
	 * Row ids of the seeded contacts, used to build the contact URIs the picker returns.
	 */
	private long ann, bob;

	/**
	 * Ann has one dashed number and Bob has two, so there are three numbers in all. "Empty" has no
	 * members, and "Family" holds both contacts.
	 */
	private void fillPhoneBook() {
		ann = ContactsStub.addContact(phoneBook, "Ann", "0151-111-1111");
		bob = ContactsStub.addContact(phoneBook, "Bob", "+4915122222222", "0302222222");
		ContactsStub.addGroup(phoneBook, "Empty");
		ContactsStub.addGroup(phoneBook, "Family", ann, bob);
	}

	@Test
	public void phoneBookGroupOpensItsMembersNumbers() {
		fillPhoneBook();
		ShowPhoneBookGroups groups = menu(signIn(false), R.id.two, 1);
		// Two groups give two radio buttons, and the no-groups label stays INVISIBLE.
		assertEquals(2, ((RadioGroup) groups.findViewById(R.id.RadioGroup)).getChildCount());
		assertEquals(View.INVISIBLE, groups.findViewById(R.id.txtcontact).getVisibility());
		click(groups, R.id.showContact);
		// Showing contacts without a checked group is refused. Sending to "Empty" at position 0 is
		// refused because it has no members.
		assertEquals("......Please select Group......", toast());
		check(groups, R.id.RadioGroup, 0);
		click(groups, R.id.btnSend);
		assertEquals("No contact exists in this group.", toast());
		check(groups, R.id.RadioGroup, 1);
		click(groups, R.id.btnSend);
		// One row per number, so Family lists three rows: Ann once and Bob twice, which puts Bob
		// at position 2.
		assertEquals(3, list(next(groups)).getCount());
		click(groups, R.id.showContact);
		ShowContactsFromPhoneBook contacts = next(groups);
		assertEquals("Bob", list(contacts).getItemAtPosition(2));

		click(contacts, R.id.btnSend);
		assertEquals("Please select atleast one number to send message.", toast());
		click(contacts, R.id.btnSelectAll);
		click(contacts, R.id.btnSend);
		SendGroupMessage send = next(contacts);
		// Dashes are stripped, so "0151-111-1111" becomes "01511111111". The numbers are joined by
		// newlines, and the group title goes along as groupname.
		assertEquals("01511111111\n+4915122222222\n0302222222", send.getIntent().getStringExtra("numbers"));
		assertEquals("Family", send.getIntent().getStringExtra("groupname"));
	}

	@Test
	public void bulkTakesTheCheckedPhoneBookNumbers() {
		fillPhoneBook();
		SendBulkMessage bulk = menu(signIn(false), R.id.one, 1);
		click(bulk, R.id.phonebook);
		BulkNumbersSelection selection = next(bulk);
		// Bulk selection lists every number in the phone book, whatever its group.
		assertEquals(3, list(selection).getCount());
		click(selection, R.id.btnSend);
		assertEquals("Please select atleast one contact to proceed.", toast());
		list(selection).setItemChecked(0, true);
		list(selection).setItemChecked(2, true);
		// Sending twice from the same selection gives the same two numbers and count, so a
		// repeated send doesn't add numbers twice.
		for (int send = 0; send < 2; send++) {
			click(selection, R.id.btnSend);
			bulk = next(selection);
			assertEquals("Destination: PhoneBook", text(bulk, R.id.txtFileName));
			assertEquals("01511111111\n0302222222", bulk.getIntent().getStringExtra("contact"));
			assertEquals(2, bulk.getIntent().getIntExtra("count", 0));
		}
	}

	@Test
	public void nameWithACommaKeepsItsNumber() {
		// A comma inside the contact's name must not split it. Both the bulk screen and the group
		// screen still map "Doe, Jane" to her one number.
		ContactsStub.addGroup(phoneBook, "Work", ContactsStub.addContact(phoneBook, "Doe, Jane", "0151-333-3333"));
		Activity1 home = signIn(false);
		SendBulkMessage bulk = menu(home, R.id.one, 1);
		click(bulk, R.id.phonebook);
		BulkNumbersSelection selection = next(bulk);
		assertEquals("Doe, Jane", list(selection).getItemAtPosition(0));
		list(selection).setItemChecked(0, true);
		click(selection, R.id.btnSend);
		assertEquals("01513333333", next(selection).getIntent().getStringExtra("contact"));
		ShowPhoneBookGroups groups = menu(home, R.id.two, 1);
		check(groups, R.id.RadioGroup, 0);
		click(groups, R.id.showContact);
		ShowContactsFromPhoneBook contacts = next(groups);
		assertEquals("Doe, Jane", list(contacts).getItemAtPosition(0));
		click(contacts, R.id.btnSelectAll);
		click(contacts, R.id.btnSend);
		assertEquals("01513333333", next(contacts).getIntent().getStringExtra("numbers"));
	}

	@Test
	public void emptyPhoneBookShowsNoGroupsAndNoContacts() {
		Activity1 home = signIn(false);
		// With an empty phone book, the groups screen and the bulk selection each show their own
		// empty label.
		assertEquals("<No Groups>", text(menu(home, R.id.two, 1), R.id.txtcontact));
		SendBulkMessage bulk = menu(home, R.id.one, 1);
		click(bulk, R.id.phonebook);
		assertEquals("<No Contact found in PhoneBook.>", text(next(bulk), R.id.txtNoContacts));
	}

	@Test
	public void pickedContactFillsTheSingleDestination() {
		fillPhoneBook();
		SendSingleMessage single = menu(signIn(false), R.id.one, 0);
		click(single, R.id.btnContacts);
		// btnContacts starts an ACTION_PICK; the test feeds results back with a contact URI.
		Intent pick = shadowOf(single).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(single).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(Contacts.CONTENT_URI, ann)));
		// A contact with one number fills the field at once, with its dashes removed.
		assertEquals("01511111111", text(single, R.id.txtMobile));

		shadowOf(single).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(Contacts.CONTENT_URI, bob)));
		// A contact with two numbers opens a chooser titled with the name, and item 1 picks the
		// second number.
		AlertDialog chooser = dialog();
		assertEquals("Select Contact For: Bob", shadowOf(chooser).getTitle().toString());
		shadowOf(chooser).clickOnItem(1);
		assertEquals("0302222222", text(single, R.id.txtMobile));
	}
}
