/*
 * Checks the screens for groups kept by the gateway: listing, creating, removing, adding contacts,
 * viewing, removing and updating contacts, and the switch to phone-book groups. Each test seeds
 * the gateway through ws and then drives the screens via showGroups. Results are checked on the
 * screen each action opens next, and for contacts also by reading them back from the gateway.
 */
package com.calrazo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class GroupsTest extends AppHarness {
	/**
	 * Seeds and reads alice's groups and contacts on the gateway, bypassing the app.
	 */
	private WebServiceSimpleMobileClient ws;

	@Before
	public void client() {
		ws = new WebServiceSimpleMobileClient(gateway.url());
	}

	/**
	 * Signs in afresh and opens the second header menu's first item, so the list reflects
	 * everything seeded so far.
	 */
	private static ShowGroups showGroups() {
		return menu(signIn(false), R.id.two, 0);
	}

	/**
	 * Returns the labels of the RadioGroup's children in child order.
	 */
	private static List<String> texts(Activity activity, int groupId) {
		RadioGroup group = activity.findViewById(groupId);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < group.getChildCount(); i++) {
			texts.add(((TextView) group.getChildAt(i)).getText().toString());
		}
		return texts;
	}

	/**
	 * Gives "" for a view that isn't visible, so an assertion can tell a hidden label from a shown
	 * one.
	 */
	private static String shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE ? text(activity, id) : "";
	}

	/**
	 * Checks the group at position, then opens its contacts.
	 */
	private static ViewContact viewContacts(ShowGroups groups, int position) {
		check(groups, R.id.optionRadioGroup1, position);
		click(groups, R.id.btnViewContact);
		return next(groups);
	}

	@Test
	public void groupsAreListedOrNoGroupsIsShown() throws Exception {
		// With no groups the label shows. Once two groups exist, they appear in the order added
		// and the label is hidden.
		assertEquals("<No Groups>", shown(showGroups(), R.id.txtNoGroup));
		ws.addGroup("alice", "Friends");
		ws.addGroup("alice", "Work");
		ShowGroups groups = showGroups();
		assertEquals(List.of("Friends", "Work"), texts(groups, R.id.optionRadioGroup1));
		assertEquals("", shown(groups, R.id.txtNoGroup));
	}

	@Test
	public void addGroupRefusesEmptyAndTakenNames() throws Exception {
		ws.addGroup("alice", "Friends");
		ShowGroups groups = showGroups();
		click(groups, R.id.add);
		CreateGroups create = next(groups);
		// An empty name is refused, then a name that already exists. "Work" succeeds, and the
		// screen opened next lists both groups.
		click(create, R.id.selected);
		assertEquals("Please enter appropriate group name.", toast());
		type(create, R.id.txtGroup, "Friends");
		click(create, R.id.selected);
		assertEquals("Group name already exists.", toast());
		type(create, R.id.txtGroup, "Work");
		click(create, R.id.selected);
		assertEquals(List.of("Friends", "Work"), texts(next(create), R.id.optionRadioGroup1));
	}

	@Test
	public void failedCreateReopensAWorkingCreateScreen() {
		ShowGroups groups = showGroups();
		click(groups, R.id.add);
		CreateGroups create = next(groups);
		// The gateway stops after the create screen is open, so only the create call fails. The
		// screen finishes and opens a new CreateGroups whose checks still work.
		gateway.stop();
		type(create, R.id.txtGroup, "Work");
		click(create, R.id.selected);
		assertEquals("Error in creating group.", toast());
		assertTrue(create.isFinishing());
		CreateGroups again = next(create);
		click(again, R.id.selected);
		assertEquals("Please enter appropriate group name.", toast());
	}

	@Test
	public void removeGroupNeedsACheckedGroup() throws Exception {
		ws.addGroup("alice", "Friends");
		ws.addGroup("alice", "Work");
		ShowGroups groups = showGroups();
		// Remove is refused until a group is checked. Checking position 1 (Work) leaves only
		// Friends.
		click(groups, R.id.btnRemove);
		assertEquals("Please select atleast one group to delete", toast());
		check(groups, R.id.optionRadioGroup1, 1);
		click(groups, R.id.btnRemove);
		assertEquals(List.of("Friends"), texts(next(groups), R.id.optionRadioGroup1));
	}

	@Test
	public void addContactToTheCheckedGroup() throws Exception {
		ws.addGroup("alice", "Friends");
		ws.addContact("alice", "Friends", "Ann", "+4915111111111");
		ShowGroups groups = showGroups();
		// Adding a contact needs a checked group first. The form then checks, in order, the name,
		// the number, and that the name isn't already used in the group. Bob ends up after Ann, at
		// position 1.
		click(groups, R.id.btnAddContact);
		assertEquals("......Please select Group......", toast());
		check(groups, R.id.optionRadioGroup1, 0);
		click(groups, R.id.btnAddContact);
		AddContact add = next(groups);
		click(add, R.id.selected);
		assertEquals("Please enter contact name.", toast());
		type(add, R.id.txtName, "Ann");
		click(add, R.id.selected);
		assertEquals("Please enter contact number.", toast());
		type(add, R.id.txtNumber, "+4915122222222");
		click(add, R.id.selected);
		assertEquals("Contact name already exists.", toast());
		type(add, R.id.txtName, "Bob");
		click(add, R.id.selected);
		ListView list = list(next(add));
		assertEquals(2, list.getCount());
		assertEquals("Bob", list.getItemAtPosition(1));
	}

	@Test
	public void viewContactsSelectsAllRemovesAndSends() throws Exception {
		ws.addGroup("alice", "Empty");
		ws.addGroup("alice", "Friends");
		ws.addContact("alice", "Friends", "Ann", "+4915111111111");
		ws.addContact("alice", "Friends", "Bob", "+4915122222222");
		ws.addContact("alice", "Friends", "Cy", "+4915133333333");
		ShowGroups groups = showGroups();
		// "Empty" at position 0 shows the no-contact label instead of a list.
		assertEquals("<No Contact found in selected group.>", shown(viewContacts(groups, 0), R.id.txtNoContacts));
		ViewContact contacts = viewContacts(groups, 1);
		// btnSelectAll toggles: the first press checks all three contacts and the second clears
		// them. Send passes the checked numbers joined by newlines, in list order.
		click(contacts, R.id.btnSelectAll);
		assertEquals(3, list(contacts).getCheckedItemCount());
		click(contacts, R.id.btnSend);
		SendGroupMessage send = next(contacts);
		assertEquals("+4915111111111\n+4915122222222\n+4915133333333", send.getIntent().getStringExtra("numbers"));
		click(contacts, R.id.btnSelectAll);
		assertEquals(0, list(contacts).getCheckedItemCount());
		list(contacts).setItemChecked(0, true);
		list(contacts).setItemChecked(2, true);
		click(contacts, R.id.btnRemove);
		// The gateway returns contacts as "name,number" pairs joined by "|"; removing Ann and Cy
		// leaves only Bob.
		assertEquals("Bob,+4915122222222", ws.getContact("alice", "Friends"));
		assertEquals(1, list(next(contacts)).getCount());
	}

	@Test
	public void updateContactNeedsExactlyOneCheckedAndAFreeName() throws Exception {
		ws.addGroup("alice", "Friends");
		ws.addContact("alice", "Friends", "Ann", "+4915111111111");
		ws.addContact("alice", "Friends", "Bob", "+4915122222222");
		ViewContact contacts = viewContacts(showGroups(), 0);
		// Update is refused with nothing checked and with more than one checked, and opens only
		// when exactly one contact is checked.
		click(contacts, R.id.btnUpdateContact);
		assertEquals("Please select atleast one contact to update.", toast());
		click(contacts, R.id.btnSelectAll);
		click(contacts, R.id.btnUpdateContact);
		assertEquals("You can update only one contact at a time.", toast());
		list(contacts).setItemChecked(0, false);
		click(contacts, R.id.btnUpdateContact);
		UpdateContact update = next(contacts);
		// The form is filled with the checked contact, here Bob.
		assertEquals("Bob", text(update, R.id.txtName));
		type(update, R.id.txtName, "Ann");
		click(update, R.id.selected);
		assertEquals("Contact name already exists.", toast());
		type(update, R.id.txtName, "Rob");
		type(update, R.id.txtNumber, "+4915133333333");
		click(update, R.id.selected);
		// The toast names the old name, and Rob takes Bob's place after Ann.
		assertEquals("Contact updated for Bob", toast());
		assertEquals("Ann,+4915111111111|Rob,+4915133333333", ws.getContact("alice", "Friends"));
		assertTrue(next(update) instanceof ViewContact);
	}

	@Test
	public void phoneBookGroupsButtonOpensThePhoneBook() {
		ShowGroups groups = showGroups();
		// On ShowGroups, R.id.selected opens the phone-book groups.
		click(groups, R.id.selected);
		assertTrue(next(groups) instanceof ShowPhoneBookGroups);
	}
}
