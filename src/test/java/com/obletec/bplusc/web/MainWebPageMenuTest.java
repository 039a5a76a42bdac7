package com.obletec.bplusc.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.TextView;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.layout.DialogHelper;
import com.obletec.bplusc.login.LoginManager;
import com.obletec.bplusc.platform.PlatformServer;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.upgrade.UpgradeDialog;
import com.obletec.bplusc.util.ApkInstaller;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainWebPageMenuTest {

	private PlatformServer server;
	private LocalMainActivity activity;
	private MainWebPage page;

	@Before
	public void start() throws Exception {
		server = new PlatformServer().start();
		// Set before the launcher is built, so requests made at startup reach the local server.
		AppSettings.setServerUrl(server.url());
		activity = Robolectric.buildActivity(LocalMainActivity.class).setup().get();
		page = MainWebPageTest.find(activity.getWindow().getDecorView(), MainWebPage.class);
	}

	@After
	public void stop() {
		server.stop();
	}

	interface Condition {
		boolean met();
	}

	/**
	 * Up to 1000 rounds of 5 ms, about 5 seconds. Each round idles the main looper so callbacks
	 * posted from other threads run. On timeout the final assert fails.
	 */
	static void await(Condition condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.met(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		assertTrue(condition.met());
	}

	/**
	 * The menu key opens the panel. Items are found by tag, and a click closes the menu again.
	 */
	private View menuItem(int tag) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.isMenuShown());
		return page.mCenterMenuPanel.findViewWithTag(tag);
	}

	static void signInThroughTheDialog(String account) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The parent of the first EditText holds the account field at index 0 and the password
		// field at index 1.
		ViewGroup form = (ViewGroup) MainWebPageTest.find(dialog.getWindow().getDecorView(), EditText.class)
				.getParent();
		((EditText) form.getChildAt(0)).setText(account);
		((EditText) form.getChildAt(1)).setText("secret");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void menuRefreshesAndSwitchesNightMode() {
		// Start from the default mode so the assert shows that the refresh switched to no-cache.
		page.getWebView().getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		menuItem(0).performClick();
		assertFalse(page.isMenuShown());
		assertEquals(WebSettings.LOAD_NO_CACHE, page.getWebView().getSettings().getCacheMode());

		menuItem(46).performClick();
		assertTrue(AppSettings.isNightMode());
		assertEquals(activity.getString(R.string.menu_day_mode), ((TextView) menuItem(46)).getText().toString());
		// menuItem on the line above already opened the menu, so the item is clicked directly.
		page.mCenterMenuPanel.findViewWithTag(46).performClick();
		assertFalse(AppSettings.isNightMode());
	}

	@Test
	public void menuLogsInThenOut() throws Exception {
		menuItem(32).performClick();
		assertTrue(DialogHelper.isShowing(activity));
		page.getWebView().getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		signInThroughTheDialog("13800000001");
		await(() -> LoginManager.isLoggedIn());
		assertEquals(WebSettings.LOAD_NO_CACHE, page.getWebView().getSettings().getCacheMode());

		menuItem(33).performClick();
		assertFalse(LoginManager.isLoggedIn());
		// After logout the login item is back in the menu.
		assertNotNull(menuItem(32));
	}

	@Test
	public void updateCheckOffersTheNewVersion() throws Exception {
		server.publishClient("9.1", "http://127.0.0.1/r.apk", "new");
		menuItem(85).performClick();
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent upgrade = shadowOf(activity).getNextStartedActivity();
		assertEquals(UpgradeDialog.class.getName(), upgrade.getComponent().getClassName());
		assertEquals(3, upgrade.getIntExtra(UpgradeDialog.EXTRA_UPGRADE_TYPE, 0));
		assertEquals("http://127.0.0.1/r.apk", upgrade.getStringExtra("update_url"));

		// An older version than the app's gives the "no update" toast.
		server.publishClient("0.1", "http://127.0.0.1/old.apk", "old");
		menuItem(85).performClick();
		String noUpdate = activity.getString(R.string.help_abort_not_have_update);
		await(() -> noUpdate.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void updateCheckFailureClosesTheProgressDialog() {
		page.showProgressDialog();
		Dialog progress = ShadowDialog.getLatestDialog();
		Message failed = Message.obtain();
		failed.arg1 = 9004;
		// Called directly, so it runs at once rather than through the message queue.
		page.mCheckUpdateHandler.handleMessage(failed);
		assertFalse(progress.isShowing());
		// The error text is looked up by the code as a string.
		assertEquals(ApkInstaller.getErrorMessage("9004"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateCheckAsksForLoginOn7071AndSendsAgain() throws Exception {
		// A real presenter on the page's handler, so the retry after sign-in goes through it.
		page.mCheckUpdatePresenter = new com.obletec.bplusc.presenter.CheckUpdatePresenter(activity,
				page.mCheckUpdateHandler);
		Message refused = Message.obtain();
		refused.arg1 = 7071;
		page.mCheckUpdateHandler.handleMessage(refused);
		assertTrue(DialogHelper.isShowing(activity));
		signInThroughTheDialog("13800000002");
		await(() -> {
			// The server fills this list on its own thread, so lock the list while reading it.
			synchronized (server.received) {
				for (PlatformServer.Received r : server.received) {
					if ("checkUpdate".equals(r.action)) {
						return true;
					}
				}
			}
			return false;
		});
	}
}
