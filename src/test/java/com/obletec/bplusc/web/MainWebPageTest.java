package com.obletec.bplusc.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.reader.ui.mainscreen.PullRefreshView;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.view.LogionLoadingHintView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MainWebPageTest {

	/**
	 * The first address the launcher loads.
	 */
	static final String PORTAL = "http://wap.books-portal.example/rbc/p/zonghesy.jsp?vt=3";

	private ActivityController<LocalMainActivity> controller;
	private LocalMainActivity activity;
	private MainWebPage page;
	private WebView webView;
	private WebViewClient client;

	@Before
	public void startLauncher() {
		// setup runs create, start and resume.
		controller = Robolectric.buildActivity(LocalMainActivity.class).setup();
		activity = controller.get();
		page = find(activity.getWindow().getDecorView(), MainWebPage.class);
		webView = page.getWebView();
		client = shadowOf(webView).getWebViewClient();
	}

	/**
	 * Depth-first search that includes the view itself. It returns the first match, or null when
	 * none is found.
	 */
	static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void launcherShowsTheBookstorePage() throws Exception {
		// The launcher is kept as the single instance once it is created.
		assertSame(activity, LocalMainActivity.getInstance());
		assertEquals(PORTAL, shadowOf(webView).getLastLoadedUrl());
		LogionLoadingHintView hint = find(page, LogionLoadingHintView.class);
		assertEquals(View.VISIBLE, hint.getVisibility());
		ProgressBar bar = find(page.mProgressBar.getProgressBar(), ProgressBar.class);
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 95);
		assertEquals(95, bar.getProgress());
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 10);
		// Reaching 100 hides the bar once the main looper has idled.
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, bar.getVisibility());
		// The test relies on this wait for a later progress update to show the bar again.
		Thread.sleep(150);
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 10);
		assertEquals(View.VISIBLE, bar.getVisibility());

		client.onPageStarted(webView, PORTAL, null);
		client.onPageFinished(webView, PORTAL);
		// The loading hint hides once the page has finished.
		assertEquals(View.GONE, hint.getVisibility());
		assertNotNull(webView.getTitle());
		// The activity's title follows the web page's title.
		assertEquals(webView.getTitle(), String.valueOf(activity.getTitle()));
	}

	@Test
	public void linksAreRoutedByKind() {
		// sms: is handled by the app, which opens SENDTO with an smsto: Uri.
		assertTrue(client.shouldOverrideUrlLoading(webView, "sms:10086"));
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:10086", sms.getDataString());

		client.shouldOverrideUrlLoading(webView, "tel:10086");
		client.shouldOverrideUrlLoading(webView, "about:blank");
		// tel: and about:blank start no activity and leave the loaded page unchanged.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(PORTAL, shadowOf(webView).getLastLoadedUrl());

		client.shouldOverrideUrlLoading(webView, "http://m.139site.com/a");
		// This address gets the error page in place of a load.
		assertEquals("file:///android_asset/error.html", shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);

		String tab = "http://wap.books-portal.example/rbc/p/tsfl.jsp?ftl_isTab=1";
		// A tab address (ftl_isTab=1) loads in the same view.
		client.shouldOverrideUrlLoading(webView, tab);
		assertEquals(tab, shadowOf(webView).getLastLoadedUrl());

		String other = "http://wap.reader.example/book.jsp?id=7";
		client.shouldOverrideUrlLoading(webView, other);
		// Other addresses open in CommonWebPage while the main view stays on the tab.
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommonWebPage.class.getName(), open.getComponent().getClassName());
		assertEquals(other, open.getStringExtra("URL"));
		assertEquals(CommonWebPage.TOP_TITLE_ID_BOOKSTORE, open.getIntExtra("right_icon", -1));
		assertEquals(tab, shadowOf(webView).getLastLoadedUrl());

		MainWebPage personal = new MainWebPage(activity, MainWebPage.MY_PERSON_SPACE, false, true);
		shadowOf(personal.getWebView()).getWebViewClient().shouldOverrideUrlLoading(personal.getWebView(), other);
		assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isFromMyspace", false));
		// Releases the extra page made for this check.
		personal.clear();
	}

	@Test
	public void loadErrorsAndTheTimeoutShowTheErrorPage() throws Exception {
		// -2 is WebViewClient.ERROR_HOST_LOOKUP.
		client.onReceivedError(webView, -2, "host lookup", PORTAL);
		assertEquals("file:///android_asset/error.html", shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);
		assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<html"));
		// The error page sets the title to the app name.
		assertEquals(activity.getString(com.chengshizhiguang.client.R.string.app_name), page.getTopTitle());
		client.onPageStarted(webView, "file:///android_asset/error.html", null);
		client.onPageFinished(webView, "file:///android_asset/error.html");
		Field timer = MainWebPage.class.getDeclaredField("mTimer");
		timer.setAccessible(true);
		// After the error page finishes no timer is left running.
		assertNull(timer.get(page));

		page.refresh();
		assertEquals(PORTAL, shadowOf(webView).getLastLoadedUrl());
		// Message 0 acts as the timeout: it shows the error data and sets mHasCanceled.
		page.mTimeoutHandler.sendEmptyMessage(0);
		ShadowLooper.idleMainLooper();
		assertNotNull(shadowOf(webView).getLastLoadDataWithBaseURL());
		assertTrue(page.mHasCanceled);
	}

	@Test
	public void pullToRefreshReloadsWithoutCache() {
		PullRefreshView pull = find(page, PullRefreshView.class);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		long t = SystemClock.uptimeMillis();
		// One time value for every event, so the gesture has no duration. It drags from y=10 to
		// y=400 and is released there.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 60, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
		assertEquals(PORTAL, shadowOf(webView).getLastLoadedUrl());
		assertEquals(WebSettings.LOAD_NO_CACHE, webView.getSettings().getCacheMode());
		// Child 0 of the pull view is its header.
		View header = ((ViewGroup) pull).getChildAt(0);
		assertEquals(View.VISIBLE, header.getVisibility());
		client.onPageFinished(webView, PORTAL);
		assertEquals(View.GONE, header.getVisibility());
	}

	@Test
	public void broadcastsRefreshAndSearch() {
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// Action names end with the package name.
		activity.sendBroadcast(new Intent("WEB_VIEW_REFRESH_ACTIONcom.chengshizhiguang.client"));
		ShadowLooper.idleMainLooper();
		assertEquals(WebSettings.LOAD_NO_CACHE, webView.getSettings().getCacheMode());

		activity.sendBroadcast(new Intent("VOICESEARCH").putExtra("KEYWORD", "三国")
				.putExtra("URL", "http://wap.books-portal.example/s.jsp?vt=3"));
		ShadowLooper.idleMainLooper();
		// The keyword is added as kw in UTF-8 percent form: each of the two characters becomes
		// three bytes, %E4%B8%89 and %E5%9B%BD.
		assertEquals("http://wap.books-portal.example/s.jsp?vt=3&kw=%E4%B8%89%E5%9B%BD", shadowOf(webView).getLastLoadedUrl());
		for (ShadowApplication.Wrapper w : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
			if (w.intentFilter.hasAction("VOICESEARCH")) {
				// Registered as not exported, so only this app's broadcasts reach it.
				assertEquals(Context.RECEIVER_NOT_EXPORTED, w.flags & Context.RECEIVER_NOT_EXPORTED);
			}
		}

		activity.sendBroadcast(new Intent("PERSONAL_PAGE_BIND_BROADCASTcom.chengshizhiguang.client")
				.putExtra("showLoadingHint", true));
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, find(page, LogionLoadingHintView.class).getVisibility());
	}

	@Test
	public void backKeyReachesTheLauncher() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Both the down and the up are sent, so handling that acts on the up is reached.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void listeningTabGreetsOnFirstEntry() {
		HashMap<String, String> tab = new HashMap<String, String>();
		tab.put("BOTTOM_NAVIGATION_VIEW", "5");
		tab.put("TOP_NAVIGATION_VIEW", "http://wap.books-portal.example/rbc/p/listen.jsp");
		// Save the current variables before replacing them with the listening tab's.
		page.savePageVariables();
		page.updatePageVariables(tab);
		page.loadUrlFirst(false);
		// The greeting comes when the page starts loading.
		client.onPageStarted(webView, page.mUrl, null);
		assertEquals(activity.getString(com.chengshizhiguang.client.R.string.toast_first_in_listenbook_channel),
				ShadowToast.getTextOfLatestToast());
		// The first-entry flag is recorded along with the greeting.
		assertTrue(AppSettings.isFirstEntered());
	}
}
