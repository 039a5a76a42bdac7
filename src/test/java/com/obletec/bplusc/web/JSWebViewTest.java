/*
 * Drives the JavaScript bridge that a CommonWebPage registers under the name bplusc. It calls the
 * bridge's actions by name with URL-encoded query strings and idles the main looper so their
 * effects land. Each test opens a page on a fixed URL, then checks the WebView's shadow, the
 * latest dialog or the next started activity. Dialog buttons are found through
 * MainWebPageTest.find. Sign-in steps reuse MainWebPageMenuTest's dialog helper and wait, with a
 * local PlatformServer answering the login.
 */
package com.obletec.bplusc.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.layout.DialogHelper;
import com.obletec.bplusc.platform.PlatformServer;
import com.obletec.bplusc.reader.RecommendBook;
import com.obletec.bplusc.settings.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class JSWebViewTest {

	private CommonWebPage host;
	private JSWebView webView;

	@Before
	public void openPage() {
		Intent intent = new Intent().putExtra("URL", "http://wap.books-portal.example/rbc/p/a.jsp");
		host = Robolectric.buildActivity(CommonWebPage.class, intent).setup().get();
		webView = host.mWebView;
	}

	private void call(String action, String query) {
		// The bridge is fetched from the shadow WebView's registered interfaces, so each call goes
		// to the object the page itself registered.
		JSWebView bridge = (JSWebView) shadowOf(webView).getJavascriptInterface("bplusc");
		bridge.callAction(action, query);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Finds the first button in the dialog's content and returns its sibling at the given index in
	 * the same parent; index 0 is the confirming button in these tests.
	 */
	private static Button button(Dialog dialog, int index) {
		Button positive = MainWebPageTest.find(dialog.findViewById(android.R.id.content), Button.class);
		return (Button) ((ViewGroup) positive.getParent()).getChildAt(index);
	}

	@Test
	public void pageActionsReachTheirParts() {
		// goBack does nothing until the WebView reports that it can go back.
		call("goBack", null);
		assertEquals(0, shadowOf(webView).getGoBackInvocations());
		shadowOf(webView).setCanGoBack(true);
		call("goBack", null);
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		call("viewRefresh", null);
		assertEquals(1, shadowOf(webView).getReloadInvocations());
		// The url parameter is decoded before it is loaded.
		call("checkImage", "url=http%3A%2F%2Fwap.books-portal.example%2Flogo.png");
		assertEquals("http://wap.books-portal.example/logo.png", shadowOf(webView).getLastLoadedUrl());
		call("showProgress", null);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// A result with code 0 closes the progress dialog that showProgress opened.
		call("result", "code=0");
		assertFalse(progress.isShowing());
	}

	@Test
	public void dialogsConfirmAndCancel() {
		call("alert", "message=hello");
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		TextView message = MainWebPageTest.find(alert.findViewById(android.R.id.content), TextView.class);
		assertEquals("hello", message.getText().toString());

		// The confirm dialog replaces the alert, and confirming it loads the decoded confirmAction
		// URL.
		call("confirm", "message=go%3F&confirmAction=http%3A%2F%2Fwap.books-portal.example%2Fok.jsp");
		assertFalse(alert.isShowing());
		Dialog confirm = ShadowDialog.getLatestDialog();
		button(confirm, 0).performClick();
		assertFalse(confirm.isShowing());
		assertEquals("http://wap.books-portal.example/ok.jsp", shadowOf(webView).getLastLoadedUrl());

		call("wlanCharge", null);
		Dialog charge = ShadowDialog.getLatestDialog();
		// Index 1 closes the charge dialog without loading anything, so the last URL is unchanged;
		// index 0 then loads a page under the pams2 path on another host.
		button(charge, 1).performClick();
		assertFalse(charge.isShowing());
		assertEquals("http://wap.books-portal.example/ok.jsp", shadowOf(webView).getLastLoadedUrl());
		call("wlanCharge", null);
		button(ShadowDialog.getLatestDialog(), 0).performClick();
		assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("http://wap.portal.example/pams2/"));
	}

	@Test
	public void actionsThatNeedALoginRunAfterIt() throws Exception {
		PlatformServer server = new PlatformServer().start();
		try {
			AppSettings.setServerUrl(server.url());
			// The main screen is built first because the login action later finishes this page and
			// the next page is started from the main screen.
			LocalMainActivity launcher = Robolectric.buildActivity(LocalMainActivity.class).setup().get();
			// openMyPaper needs a login, so it first shows the sign-in dialog and starts nothing;
			// after sign-in the page opens with the decoded URL.
			call("openMyPaper", "url=http%3A%2F%2Fwap.books-portal.example%2Fpaper.jsp");
			assertTrue(DialogHelper.isShowing(host));
			assertNull(shadowOf(host).getNextStartedActivity());
			MainWebPageMenuTest.signInThroughTheDialog("13800000003");
			MainWebPageMenuTest.await(() -> shadowOf(host).peekNextStartedActivity() != null);
			assertEquals("http://wap.books-portal.example/paper.jsp",
					shadowOf(host).getNextStartedActivity().getStringExtra("URL"));

			call("recommendBook", null);
			assertEquals(RecommendBook.class.getName(),
					shadowOf(host).getNextStartedActivity().getComponent().getClassName());
			// login finishes this page, and the main screen opens the decoded successUrl.
			call("login", "successUrl=http%3A%2F%2Fwap.books-portal.example%2Fdone.jsp");
			assertTrue(host.isFinishing());
			assertEquals("http://wap.books-portal.example/done.jsp",
					shadowOf(launcher).getNextStartedActivity().getStringExtra("URL"));

			// The main screen holds its own bridge-carrying view, found as a FilterWebView. A
			// result code of 7071 there asks for a sign-in and then loads successUrl in that same
			// view.
			JSWebView page = (JSWebView) MainWebPageTest.find(launcher.getWindow().getDecorView(), FilterWebView.class);
			((JSWebView) shadowOf(page).getJavascriptInterface("bplusc")).callAction("result",
					"code=7071&successUrl=http%3A%2F%2Fwap.books-portal.example%2Fagain.jsp");
			ShadowLooper.idleMainLooper();
			assertTrue(DialogHelper.isShowing(launcher));
			MainWebPageMenuTest.signInThroughTheDialog("13800000003");
			MainWebPageMenuTest.await(() -> "http://wap.books-portal.example/again.jsp"
					.equals(shadowOf(page).getLastLoadedUrl()));
		} finally {
			server.stop();
		}
	}
}
