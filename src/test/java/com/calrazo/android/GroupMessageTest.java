/*
 * Checks group sending against groups kept by the gateway. The tests create groups and contacts
 * for alice directly through WebServiceSimpleMobileClient. The first test picks a group in
 * SpinnerGroup, which opens ViewContact; there one contact is checked, and sending returns to
 * SendGroupMessage with that number. The message is then sent both through the gateway and through
 * the SIM. The other tests check that the screen still opens when the gateway is down, and the
 * order in which missing fields are refused.
 */
package com.calrazo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class GroupMessageTest extends AppHarness {
	@Test
	public void checkedContactsOfAServiceGroupGetTheMessage() throws Exception {
		WebServiceSimpleMobileClient ws = new WebServiceSimpleMobileClient(gateway.url());
		ws.addGroup("alice", "Friends");
		ws.addContact("alice", "Friends", "Ann", "+4915111111111");
		ws.addContact("alice", "Friends", "Bob", "+4915122222222");
		SendGroupMessage group = menu(signIn(false), R.id.one, 2);
		((Spinner) group.findViewById(R.id.SpinnerGroup)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		ViewContact contacts = next(group);
		// Only the contact at position 1 (Bob) is checked, so only his number goes out.
		list(contacts).setItemChecked(1, true);
		click(contacts, R.id.btnSend);
		group = next(contacts);
		type(group, R.id.txtSender, "4930123456");
		type(group, R.id.txtMessage, "Dinner?");
		((Spinner) group.findViewById(R.id.Spinner)).setSelection(2);
		click(group, R.id.selected);
		MessageSendOption option = next(group);

		click(option, R.id.button1);
		assertEquals("Job Uploaded Successfully", toast());
		assertEquals(List.of("+4915122222222"), sentTo(gateway.sent));
		assertEquals("00440069006e006e00650072003f", gateway.sent.get(0).text);
		click(option, R.id.button2);
		assertEquals("+4915122222222", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("Dinner?", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		assertEquals("Message sent successfully to all group numbers", toast());
	}

	@Test
	public void groupScreenOpensWhenTheServiceFails() {
		Activity1 home = signIn(false);
		// The gateway is stopped after sign-in, so only the group lookup fails. The screen still
		// opens with a toast and only "Select" in the spinner.
		gateway.stop();
		SendGroupMessage group = menu(home, R.id.one, 2);
		assertTrue(ShadowToast.showedToast("Error in getting groups."));
		assertEquals("Select", ((Spinner) group.findViewById(R.id.SpinnerGroup)).getSelectedItem());
	}

	@Test
	public void sendingWithoutAGroupIsRefused() {
		SendGroupMessage group = menu(signIn(false), R.id.one, 2);
		type(group, R.id.txtSender, "4930123456");
		// The message is checked before the destinations: an empty message is reported first, and
		// the missing group only once a message is typed.
		click(group, R.id.selected);
		assertEquals("Please enter Message.", toast());
		type(group, R.id.txtMessage, "Dinner?");
		click(group, R.id.selected);
		assertEquals("Please add destinations to send message.", toast());
		assertNull(shadowOf(group).getNextStartedActivity());
	}
}
