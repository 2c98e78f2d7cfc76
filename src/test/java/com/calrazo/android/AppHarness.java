package com.calrazo.android;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calrazo.stubs.ContactsStub;
import com.calrazo.stubs.GatewayStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

/** Runs each test against fresh stand-ins: the gateway with the account alice/secret, and the phone book. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
	protected GatewayStub gateway;
	protected ContentResolver phoneBook;

	@Before
	public void startStandIns() throws IOException {
		// The screens leave cursors and databases to the collector; keep their warnings out of the output.
		dalvik.system.CloseGuard.setEnabled(false);
		gateway = new GatewayStub();
		gateway.addAccount("alice", "secret", 10);
		GroupContactList.setServerUrl(gateway.url());
		Robolectric.setupContentProvider(ContactsStub.class, ContactsContract.AUTHORITY);
		phoneBook = RuntimeEnvironment.getApplication().getContentResolver();
	}

	@After
	public void stopGateway() {
		gateway.stop();
	}

	/** Starts the launcher from the manifest's launcher intent. */
	protected static LauncherActivity launcher() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.calrazo.android");
		return Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
	}

	/** Waits for the splash's delay to pass and returns what the launcher started then. */
	protected static Intent afterSplash(LauncherActivity launcher) throws InterruptedException {
		Intent next = null;
		for (int waited = 0; next == null && waited < 10000; waited += 100) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(launcher).getNextStartedActivity();
		}
		assertNotNull("the splash did not pass", next);
		return next;
	}

	/** Starts the launcher and taps the splash. */
	protected static Activity launch() {
		LauncherActivity launcher = launcher();
		launcher.findViewById(R.id.splash_image).performClick();
		return next(launcher);
	}

	/** Launches and signs in as alice, optionally remembering the password; returns the home screen. */
	protected static Activity1 signIn(boolean remember) {
		MainActivity main = (MainActivity) launch();
		type(main, R.id.txtUserName, "alice");
		type(main, R.id.txtPassword, "secret");
		main.findViewById(R.id.chkRememberPassword).performClick();
		if (!remember) {
			main.findViewById(R.id.chkRememberPassword).performClick();
		}
		click(main, R.id.buttonSignIn);
		return next(main);
	}

	/** Opens item of the QuickAction that the Header button opens on the home screen. */
	protected static <T extends Activity> T menu(Activity1 home, int button, int item) {
		click(home, button);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((android.view.ViewGroup) popup.getContentView()).getChildAt(item).performClick();
		return next(home);
	}

	/** Builds the activity that was started last. */
	protected static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		return build(intent);
	}

	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T build(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static ListView list(Activity activity) {
		return activity.findViewById(R.id.multipleNos);
	}

	/** Checks the radio button at position in the RadioGroup with the given id. */
	protected static void check(Activity activity, int groupId, int position) {
		((RadioGroup) activity.findViewById(groupId)).getChildAt(position).performClick();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	protected static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	protected static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static List<String> sentTo(List<GatewayStub.Sent> sent) {
		return sent.stream().map(s -> s.destination).toList();
	}
}
