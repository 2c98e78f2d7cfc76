/*
 * Checks the home screen reached after sign-in. Covered here are where Exit leads with and without
 * remembered credentials, the Back-key confirmation, the screens each header menu item opens, the
 * balance query, and logout clearing what was remembered.
 */
package com.calrazo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends AppHarness {
	@Test
	public void exitWithNothingRememberedGoesBackToSignIn() {
		// With no password remembered, Exit opens sign-in and finishes the home screen.
		Activity1 home = signIn(false);
		click(home, R.id.buttonCancel);
		assertTrue(next(home) instanceof MainActivity);
		assertTrue(home.isFinishing());
	}

	/** Signs in, opens the service's groups, taps Back, then Exit on the home screen it opens. */
	private static Activity1 exitAfterGroupsBack(boolean remember) {
		ShowGroups groups = menu(signIn(remember), R.id.two, 0);
		click(groups, R.id.back);
		Activity1 home = next(groups);
		click(home, R.id.buttonCancel);
		return home;
	}

	@Test
	public void exitOnTheHomeThatGroupsBackOpens() {
		// Without remembering, Exit goes to sign-in. With a remembered password it only finishes
		// and starts nothing.
		assertTrue(next(exitAfterGroupsBack(false)) instanceof MainActivity);
		Activity1 home = exitAfterGroupsBack(true);
		assertTrue(home.isFinishing());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void backKeyAsksBeforeLeaving() {
		Activity1 home = signIn(false);
		// onKeyDown is called directly. The home screen stays open until the dialog's positive
		// button is pressed.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = dialog();
		assertEquals("Are you sure you want to exit the application?", message(dialog));
		assertFalse(home.isFinishing());
		ok(dialog);
		assertTrue(home.isFinishing());
	}

	@Test
	public void sendMenuOpensEachComposeScreen() {
		Activity1 home = signIn(false);
		// Items 0, 1 and 2 of the first header menu open the single, bulk and group compose
		// screens.
		assertTrue(menu(home, R.id.one, 0) instanceof SendSingleMessage);
		assertTrue(menu(home, R.id.one, 1) instanceof SendBulkMessage);
		assertTrue(menu(home, R.id.one, 2) instanceof SendGroupMessage);
	}

	@Test
	public void groupsMenuOpensServiceAndPhoneBookGroups() {
		Activity1 home = signIn(false);
		assertTrue(menu(home, R.id.two, 0) instanceof ShowGroups);
		assertTrue(menu(home, R.id.two, 1) instanceof ShowPhoneBookGroups);
	}

	@Test
	public void balanceComesFromTheService() {
		Activity1 home = signIn(false);
		click(home, R.id.three);
		// The harness gives alice a balance of 10, shown in euros. Once the gateway stops, the
		// same button shows an error toast.
		assertEquals("Your current balance is \u20ac 10", message(dialog()));
		gateway.stop();
		click(home, R.id.three);
		assertEquals("Error in getting balance.", toast());
	}

	@Test
	public void logoutForgetsTheRememberedPassword() {
		Activity1 home = signIn(true);
		// Confirming logout leaves StoreCredentials with no remembered names.
		click(home, R.id.four);
		ok(dialog());
		assertTrue(next(home) instanceof MainActivity);
		assertTrue(new StoreCredentials(RuntimeEnvironment.getApplication()).selectAll().isEmpty());
	}
}
