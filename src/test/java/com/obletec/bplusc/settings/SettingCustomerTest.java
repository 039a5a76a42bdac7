/*
 * Exercises the customer settings page against a local PlatformServer that is started before and
 * stopped after each test. The server's URL is written into AppSettings so the app's requests
 * reach it. The page is reached the way a user reaches it, by tapping the main screen's settings
 * tab and building the activity from the intent that tap started. Helpers tap a row and report
 * which activity it started, or fill the sign-in dialog and poll until the follow-on activity
 * appears. The tests cover the navigation rows, sign-in before feedback, the account row after
 * sign-in, and logout closing the other screens while the main one stays open.
 */
package com.obletec.bplusc.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.help.HelpAbout;
import com.obletec.bplusc.help.HelpMainPage;
import com.obletec.bplusc.login.LoginManager;
import com.obletec.bplusc.platform.PlatformServer;
import com.obletec.bplusc.plugin.PluginManagement;
import com.obletec.bplusc.reader.ui.CommentIssue;
import com.obletec.bplusc.reader.ui.UserInfoManagement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingCustomerTest {

	PlatformServer server;

	@Before
	public void startServer() throws Exception {
		server = new PlatformServer().start();
		AppSettings.setServerUrl(server.url());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Opens the settings page from the main screen's settings tab. */
	SettingCustomer open() {
		LocalMainActivity main = Robolectric.buildActivity(LocalMainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_settings).performClick();
		// The tab click starts the page rather than creating it directly, so the page is built
		// from the intent the main screen produced.
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(SettingCustomer.class, intent).setup().get();
	}

	/**
	 * Returns the class name of the activity a click started, or null when it started none, as
	 * happens when a sign-in dialog opens instead.
	 */
	String tap(SettingCustomer page, int id) {
		page.findViewById(id).performClick();
		Intent next = shadowOf(page).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Fills the sign-in dialog that the stand-in answers, and waits for the task that follows. */
	String signIn(SettingCustomer page, String account) throws InterruptedException {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull(dialog);
		// The dialog's custom view holds the account field first and the password field second.
		LinearLayout form = (LinearLayout) shadowOf(dialog).getView();
		((EditText) form.getChildAt(0)).setText(account);
		((EditText) form.getChildAt(1)).setText("pw");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The sign-in finishes on another thread. The loop drains the main looper and checks for a
		// started activity for up to ten seconds, sleeping 5 ms between polls; a null after that
		// fails the assertion.
		Intent next = null;
		for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(page).getNextStartedActivity();
			Thread.sleep(5);
		}
		assertNotNull(next);
		return next.getComponent().getClassName();
	}

	@Test
	public void rowsOpenAboutHelpAndThePluginCentreWhichClearsTheNewPluginDot() {
		// A new plugin is flagged before the page opens, so its red dot starts out visible.
		AppSettings.setNewPlugin(true);
		SettingCustomer page = open();
		assertEquals(page, SettingCustomer.getCurrent());
		assertEquals(View.VISIBLE, page.pluginRedDot.getVisibility());

		assertEquals(HelpAbout.class.getName(), tap(page, R.id.setting_about));
		assertEquals(HelpMainPage.class.getName(), tap(page, R.id.setting_help));
		// Opening the plugin centre clears the flag, hides the dot and puts the default icon back
		// in the right-hand drawable slot, index 2.
		assertEquals(PluginManagement.class.getName(), tap(page, R.id.setting_plugin_manage));
		assertEquals(View.GONE, page.pluginRedDot.getVisibility());
		assertEquals(page.pluginIconDefault, page.pluginView.getCompoundDrawables()[2]);
		assertFalse(AppSettings.hasNewPlugin());
	}

	@Test
	public void feedbackSignsInThenOpensTheFeedbackPageAndTheLoginRowBecomesAccountInfo() throws Exception {
		SettingCustomer page = open();
		// Feedback needs a signed-in user, so the first tap starts nothing and leaves the sign-in
		// dialog showing for signIn to fill.
		assertEquals(null, tap(page, R.id.setting_feedback));
		assertEquals(CommentIssue.class.getName(), signIn(page, "13900000001"));
		assertEquals("13900000001", LoginManager.getMsisdn());
		// The server recorded an authenticate4 request, so the sign-in went over the network.
		assertTrue(server.last("authenticate4") != null);

		// A fresh page is built and then fetched through getCurrent, which must now return the
		// newest instance; its login row reads as account info once the user is signed in.
		Robolectric.buildActivity(SettingCustomer.class).setup();
		SettingCustomer again = SettingCustomer.getCurrent();
		assertEquals(again.getString(R.string.setting_user_info),
				((TextView) again.findViewById(R.id.setting_login_option)).getText().toString());
		again.findViewById(R.id.setting_login_option).performClick();
		Intent info = shadowOf(again).getNextStartedActivity();
		assertEquals(UserInfoManagement.class.getName(), info.getComponent().getClassName());
		UserInfoManagement account = Robolectric.buildActivity(UserInfoManagement.class, info).setup().get();
		// The account screen's first content child is expected to be a text view that shows the
		// signed-in number.
		TextView shown = (TextView) ((ViewGroup) account.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shown.getText().toString().contains("13900000001"));
	}

	@Test
	public void logoutSignsOutAndLeavesOnlyTheMainScreen() throws Exception {
		// The main screen is built first; after logout it must stay open while the settings page
		// and an unrelated about page are finishing.
		LocalMainActivity main = Robolectric.buildActivity(LocalMainActivity.class).setup().get();
		SettingCustomer page = open();
		page.findViewById(R.id.setting_feedback).performClick();
		signIn(page, "13900000002");
		HelpAbout about = Robolectric.buildActivity(HelpAbout.class).setup().get();

		page.findViewById(R.id.setting_logout).performClick();

		assertFalse(LoginManager.isLoggedIn());
		assertTrue(page.isFinishing());
		assertTrue(about.isFinishing());
		assertFalse(main.isFinishing());
	}
}
