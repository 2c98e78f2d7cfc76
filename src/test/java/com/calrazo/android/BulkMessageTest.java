/*
 * Checks the bulk compose screen, which the second item of the first header menu opens. The setup
 * writes two number files into a "lists" folder on external storage. The first test picks a file,
 * then sends its valid numbers both through the gateway (button1) and through the SIM's SmsManager
 * (button2). The other tests check that sending with no destination is refused, and that the
 * browser enters and leaves folders and refuses a file without a valid number.
 */
package com.calrazo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

public class BulkMessageTest extends AppHarness {
	private File lists;

	@Before
	public void writeNumberFiles() throws IOException {
		lists = new File(Environment.getExternalStorageDirectory(), "lists");
		lists.mkdirs();
		// bad.txt holds only rejected numbers; numbers.txt mixes two valid numbers with "12" and
		// "0000000", which are rejected.
		Files.writeString(new File(lists, "bad.txt").toPath(), "12, 0000000\n");
		Files.writeString(new File(lists, "numbers.txt").toPath(), "+4915112345678, 12\n0301234567\n0000000\n");
	}

	/**
	 * Idles the main looper after the click so that the browser's reaction, such as opening the
	 * next activity, has run before the test checks it.
	 */
	private static void pick(FileBrowser browser, int position) {
		shadowOf(browser.getListView()).performItemClick(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void numbersFromAFileGoThroughTheServiceAndTheSim() {
		SendBulkMessage bulk = menu(signIn(false), R.id.one, 1);
		click(bulk, R.id.browse);
		FileBrowser browser = next(bulk);
		// At root, position 0 is the "lists" folder. Inside it, 0 is "..", 1 is bad.txt and 2 is
		// numbers.txt.
		pick(browser, 0);
		pick(browser, 2);
		bulk = next(browser);
		assertEquals("Destination: numbers.txt", text(bulk, R.id.txtFileName));
		type(bulk, R.id.txtSender, "4930123456");
		type(bulk, R.id.txtMessage, "Meeting at ten");
		click(bulk, R.id.selected);
		MessageSendOption option = next(bulk);

		// The gateway receives only the two valid numbers, in the order they appear in the file.
		click(option, R.id.button1);
		assertEquals("Job Uploaded Successfully", toast());
		assertEquals(List.of("+4915112345678", "0301234567"), sentTo(gateway.sent));
		assertEquals("Meeting at ten", gateway.sent.get(1).text);

		click(option, R.id.button2);
		// The SIM path sends one message per number, so the last one recorded is the file's last
		// valid number.
		assertEquals("0301234567", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("Message sent successfully to 2 numbers", toast());
	}

	@Test
	public void sendingWithoutDestinationsIsRefused() {
		SendBulkMessage bulk = menu(signIn(false), R.id.one, 1);
		type(bulk, R.id.txtSender, "4930123456");
		type(bulk, R.id.txtMessage, "Meeting at ten");
		click(bulk, R.id.selected);
		assertEquals("Destination not selected. Please browse file or select Phonebook contacts.", toast());
		// A message and a sender are given here; only the missing destination stops the send.
		assertNull(shadowOf(bulk).getNextStartedActivity());
	}

	@Test
	public void fileBrowserWalksFoldersAndRefusesAFileWithoutValidNumbers() {
		SendBulkMessage bulk = menu(signIn(false), R.id.one, 1);
		click(bulk, R.id.browse);
		FileBrowser browser = next(bulk);
		TextView path = browser.findViewById(R.id.path);
		pick(browser, 0);
		assertEquals(lists.getAbsolutePath(), path.getText().toString());
		// Position 1 is bad.txt; the browser shows the toast and stays open.
		pick(browser, 1);
		assertEquals("No valid number in bad.txt", toast());
		assertNull(shadowOf(browser).getNextStartedActivity());
		// Position 0 inside "lists" is "..", which goes back to the storage root.
		pick(browser, 0);
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), path.getText().toString());
	}
}
