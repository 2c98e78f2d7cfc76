package com.calrazo.android;

import android.app.Activity;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrazo.stubs.ContactsStub;
import com.calrazo.stubs.GatewayStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app here: the gateway stand-in with the account demo / demo123 (balance 100), the
 * phone-book stand-in, then the launcher from the manifest's launcher intent. When the splash has
 * passed, it prints the screen that shows. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		dalvik.system.CloseGuard.setEnabled(false);
		GatewayStub gateway = new GatewayStub();
		gateway.addAccount("demo", "demo123", 100);
		GroupContactList.setServerUrl(gateway.url());
		Robolectric.setupContentProvider(ContactsStub.class, ContactsContract.AUTHORITY);
		Activity screen = AppHarness.build(AppHarness.afterSplash(AppHarness.launcher()));
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
		gateway.stop();
	}

	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
			System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
