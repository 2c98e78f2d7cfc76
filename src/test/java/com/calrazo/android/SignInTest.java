/*
 * Robolectric tests of signing in, built on AppHarness and its gateway: remembered credentials
 * lead past the splash to Activity1, unremembered ones leave a new launch on MainActivity, the
 * sign-in screen checks username, then password, then validity, and a newer service version raises
 * an update dialog.
 */
package com.calrazo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.shadows.ShadowAlertDialog;

public class SignInTest extends AppHarness {
	@Test
	public void rememberedPasswordGoesStraightHomeAfterTheSplash() throws Exception {
		signIn(true);
		// Clearing the number first means the values asserted below can only have been set again
		// by the relaunch.
		GroupContactList.setUserNumber(null);
		assertTrue(build(afterSplash(launcher())) instanceof Activity1);
		assertEquals("alice", GroupContactList.getUserNumber());
		assertEquals("secret", GroupContactList.getUserpassword());
	}

	@Test
	public void signInWithoutRememberingKeepsNothing() {
		assertTrue(signIn(false) instanceof Activity1);
		assertEquals("alice", GroupContactList.getUserNumber());
		assertTrue(launch() instanceof MainActivity);
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() {
		MainActivity main = (MainActivity) launch();
		click(main, R.id.buttonSignIn);
		assertEquals("Please enter username", toast());
		type(main, R.id.txtUserName, "alice");
		click(main, R.id.buttonSignIn);
		assertEquals("Please enter password", toast());
		type(main, R.id.txtPassword, "wrong");
		click(main, R.id.buttonSignIn);
		assertEquals("Username not valid", toast());
		assertTrue(next(main) instanceof MainActivity);
	}

	@Test
	public void newerVersionOnTheServiceOffersAnUpdate() {
		launch();
		assertNull(ShadowAlertDialog.getLatestDialog());
		// The gateway answers AVAILABLE whenever the version set here differs from the one the app
		// sends, so 2.0 only has to differ.
		gateway.setLatestVersion("2.0");
		launch();
		AlertDialog dialog = dialog();
		assertEquals("Update Available", shadowOf(dialog).getTitle().toString());
	}
}
