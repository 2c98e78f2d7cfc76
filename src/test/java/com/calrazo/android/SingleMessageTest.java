/*
 * Robolectric tests of sending one SMS: compose signs in without remembering, opens
 * SendSingleMessage through menu item R.id.one and types destination and text. Clicking
 * R.id.selected validates the fields and leads to MessageSendOption, whose button1 sends through
 * the gateway (checked in its sent list and balance) and button2 through the SIM's SmsManager.
 */
package com.calrazo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Spinner;

import com.calrazo.stubs.GatewayStub;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

public class SingleMessageTest extends AppHarness {
	private static SendSingleMessage compose(String destination, String message) {
		SendSingleMessage single = menu(signIn(false), R.id.one, 0);
		type(single, R.id.txtMobile, destination);
		type(single, R.id.txtMessage, message);
		return single;
	}

	@Test
	public void sentThroughTheServiceAndThroughTheSim() {
		SendSingleMessage single = compose("+4915112345678", "Hello");
		type(single, R.id.txtSender, "4930123456");
		click(single, R.id.selected);
		MessageSendOption option = next(single);
		click(option, R.id.button1);
		assertEquals("Message sent successfully", toast());
		GatewayStub.Sent sent = gateway.sent.get(0);
		// With no spinner choice made, the type goes out as 0.
		assertEquals("+4915112345678 4930123456 Hello 0",
				sent.destination + " " + sent.sender + " " + sent.text + " " + sent.type);
		// The gateway subtracts one unit per destination, so this one message leaves 9.
		assertEquals(9, gateway.balance("alice"));

		click(option, R.id.button2);
		ShadowSmsManager.TextSmsParams sim = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("+4915112345678 Hello", sim.getDestinationAddress() + " " + sim.getText());
		assertEquals("Message sent successfully to +4915112345678", toast());
	}

	@Test
	public void fieldsAreCheckedInOrder() {
		SendSingleMessage single = compose("", "");
		// The sender is typed only after each click, so the first step reports the missing sender;
		// the rest show the order of destination checks: empty, under 10 digits (12345 has 5), all
		// zeros, and only then an empty message.
		String[][] steps = { { "", "Please enter Sender as phone number is not retrieved." },
				{ "", "Please enter appropriate mobile number." },
				{ "12345", "Destination should be 10 or more than 10 digits." },
				{ "0000000000", "Invalid destination. Please enter appropriate number." },
				{ "+4915112345678", "Please enter Message." } };
		for (String[] step : steps) {
			type(single, R.id.txtMobile, step[0]);
			click(single, R.id.selected);
			assertEquals(step[1], toast());
			type(single, R.id.txtSender, "4930123456");
		}
		assertEquals(null, shadowOf(single).getNextStartedActivity());
	}

	@Test
	public void unicodeGoesAsHexFromThePhonesOwnNumber() {
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// No sender is typed in this test, so the gateway records this line number as the sender.
		shadowOf(phone).setLine1Number("4930999999");
		for (String text : new String[] { "Hi", "cafe" }) {
			SendSingleMessage single = compose("+4915112345678", text);
			((Spinner) single.findViewById(R.id.Spinner)).setSelection(2);
			click(single, R.id.selected);
			click(next(single), R.id.button1);
		}
		// Hi is expected as four hex digits per character: H as 0048, i as 0069.
		assertEquals("00480069", gateway.sent.get(0).text);
		assertEquals("cafe", gateway.sent.get(1).text);
		assertEquals("4930999999", gateway.sent.get(0).sender);
		assertEquals("2", gateway.sent.get(0).type);
	}

	@Test
	public void serviceRefusesWhenTheBalanceIsSpent() {
		// addAccount overwrites alice's balance with 0, so the gateway refuses even a single
		// destination and records nothing.
		gateway.addAccount("alice", "secret", 0);
		SendSingleMessage single = compose("+4915112345678", "Hello");
		type(single, R.id.txtSender, "4930123456");
		click(single, R.id.selected);
		click(next(single), R.id.button1);
		assertEquals("Insufficient balance.", toast());
		assertTrue(gateway.sent.isEmpty());
	}
}
