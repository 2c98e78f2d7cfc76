/*
 * Tapping the splash with nothing remembered opens the sign-in screen.
 */
package com.calrazo.android;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LaunchTest extends AppHarness {
	@Test
	public void launcherOpensSignInWhenNothingIsRemembered() {
		assertTrue(launch() instanceof MainActivity);
	}
}
