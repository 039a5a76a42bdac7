/*
 * Tests the system settings page: the message toggle, the screen-off timeout dialog, restoring
 * defaults, and the listen-quality choice saved on a local PlatformServer. Setup starts the
 * server, points AppSettings at it, seeds a screen-off time and builds the page; teardown stops
 * the server. Platform calls complete asynchronously, so waitFor polls a condition while draining
 * the main looper. choose treats the page's updateView becoming null as the sign that the platform
 * has answered. The server's listenQualities map shows what each account has saved, and removing
 * an entry from offeredQualities is how the refusal test makes the server turn a value down.
 */
package com.obletec.bplusc.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.layout.DialogHelper;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.platform.PlatformServer;
import com.obletec.bplusc.reader.ui.CommonDialog;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingPageTest {

	PlatformServer server;

	SystemSettingPage page;

	@Before
	public void open() throws Exception {
		server = new PlatformServer().start();
		AppSettings.setServerUrl(server.url());
		// a phone always has a screen-off time
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "screen_off_timeout", 30000);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemSettingPage.class);
		page = Robolectric.buildActivity(SystemSettingPage.class, intent).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Polls for up to ten seconds, running pending main-thread work between checks, and fails if
	 * the condition is still false at the end.
	 */
	void waitFor(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		assertTrue(done.call());
	}

	void signIn(String account) throws Exception {
		// A one-element array lets the lambda set a flag that the test thread then reads.
		final boolean[] signedIn = {false};
		// Signs in through LoginHelper without a dialog; the boolean handed to the callback
		// becomes the flag that waitFor watches.
		LoginHelper.authenticate(page, account, "pw", resend -> signedIn[0] = resend);
		waitFor(() -> signedIn[0]);
	}

	/** Chooses a listen quality in the row's dialog and waits until the platform has answered. */
	void choose(int index) throws Exception {
		page.findViewById(R.id.setting_listen_quality).performClick();
		// The item index picks a quality in the dialog's order; these tests expect index 1 to save
		// 64 and index 2 to save 128.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		waitFor(() -> page.updateView == null);
	}

	String summary() {
		return page.summaryView.getText().toString();
	}

	@Test
	public void theMessageToggleIsSavedAndATimeoutChoiceIsAppliedAndClosesTheDialog() {
		// One click turns the message toggle off, and the change is written to the app_settings
		// preferences straight away.
		page.receiveMessageToggle.performClick();
		assertFalse(AppSettings.isReceiveMessage());
		assertFalse(page.getSharedPreferences("app_settings", 0).getBoolean("receive_message", true));

		page.findViewById(R.id.setting_screen_saver).performClick();
		assertTrue(page.timeoutDialog.isShowing());
		// The 3-minute option writes 180000 ms to the system timeout and closes the dialog.
		page.timeout3MinView.performClick();
		assertEquals(180000, Settings.System.getInt(page.getContentResolver(), "screen_off_timeout", 0));
		assertFalse(page.timeoutDialog.isShowing());
	}

	@Test
	public void restoreDefaultsAsksThenRestoresAndSavesTheDefaultOnThePlatform() throws Exception {
		signIn("13700000001");
		choose(2);
		assertEquals("128", server.listenQualities.get("13700000001"));
		// The toggle is turned off so the restore has a change to undo; it stays off until the
		// dialog is confirmed.
		page.receiveMessageToggle.performClick();

		page.findViewById(R.id.setting_restore_default).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CommonDialog && dialog.isShowing());
		assertFalse(AppSettings.isReceiveMessage());
		// button1 is the positive button; confirming it restores the toggle and sends the default
		// quality, 32, to the platform.
		dialog.findViewById(android.R.id.button1).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(AppSettings.isReceiveMessage());
		waitFor(() -> page.updateView == null);

		assertEquals("32", server.listenQualities.get("13700000001"));
		assertEquals(32, AppSettings.loadSettingValue());
		assertEquals(page.getString(R.string.settingPref_backto_default_success), ShadowToast.getTextOfLatestToast());
		assertEquals("标准音质 32kbps", summary());
	}

	@Test
	public void aSignInIsAskedOn7071ThenTheSettingIsResentAndSaved() throws Exception {
		// Choosing while signed out makes the server answer 7071. That opens the sign-in dialog
		// and leaves the stored value at the default of 32.
		choose(1);
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(DialogHelper.isShowing(page));
		assertEquals(32, AppSettings.loadSettingValue());
		LinearLayout form = (LinearLayout) shadowOf(login).getView();
		((EditText) form.getChildAt(0)).setText("13700000002");
		((EditText) form.getChildAt(1)).setText("pw");
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After sign-in the page resends the chosen 64, so the wait needs both the server's stored
		// value and the page's update to have finished.
		waitFor(() -> "64".equals(server.listenQualities.get("13700000002")) && page.updateView == null);

		assertEquals(64, AppSettings.loadSettingValue());
		assertEquals(page.getString(R.string.settings_saveMofify_success), ShadowToast.getTextOfLatestToast());
		assertEquals("高音质 64kbps", summary());
	}

	@Test
	public void aRefusedSettingRevertsToTheValueInForce() throws Exception {
		signIn("13700000003");
		choose(1);
		// With 64 saved, 128 stops being offered, so the next choice is refused and the page falls
		// back to the 64 already in force.
		server.offeredQualities.remove("128");
		choose(2);

		assertEquals("64", server.listenQualities.get("13700000003"));
		assertEquals(64, page.savedSettingValue);
		assertEquals(64, AppSettings.loadSettingValue());
		assertEquals(page.getString(R.string.setting_saveModify_fialed), ShadowToast.getTextOfLatestToast());
		assertEquals("高音质 64kbps", summary());
	}

	@Test
	public void onlyThePresetTimeoutsAreApplied() {
		// Integer.MAX_VALUE counts as a preset timeout, while 2 minutes does not.
		assertTrue(BrightnessHelper.isPresetTimeout(Integer.MAX_VALUE));
		assertFalse(BrightnessHelper.isPresetTimeout(120000));
		page.timeoutMillis = 600000;
		page.applyTimeout();
		// The 2-minute value is not applied, so the system keeps the 600000 set by the call before
		// it.
		page.timeoutMillis = 120000;
		page.applyTimeout();
		assertEquals(600000, Settings.System.getInt(page.getContentResolver(), "screen_off_timeout", 0));

		// Reopening the dialog reads the current timeout and highlights only the matching
		// 10-minute option.
		page.findViewById(R.id.setting_screen_saver).performClick();
		assertEquals(600000, page.timeoutMillis);
		assertNull(page.timeout1MinView.getBackground());
		assertTrue(page.timeout10MinView.getBackground() != null);
	}
}
