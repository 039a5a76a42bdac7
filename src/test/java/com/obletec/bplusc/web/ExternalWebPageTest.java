/*
 * Checks the history and close buttons the web page activities share, using Robolectric's shadow
 * WebView to fake a history and count back and forward calls. Buttons are pressed through tap,
 * which sends a down and then an up touch event at the same moment instead of calling
 * performClick.
 */
package com.obletec.bplusc.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.chengshizhiguang.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ExternalWebPageTest {

	/**
	 * Both events share one timestamp and the point (1, 1) inside the view.
	 */
	private static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void pageWalksHistoryAndCloses() {
		String url = "http://wap.reader.example/book.jsp?id=7";
		ShareWebPage page = Robolectric.buildActivity(ShareWebPage.class,
				new Intent().putExtra("URL", url)).setup().get();
		assertEquals(url, shadowOf(page.mWebView).getLastLoadedUrl());
		View back = page.findViewById(R.id.webview_history_back);
		// With no history yet, back does not call goBack.
		tap(back);
		assertEquals(0, shadowOf(page.mWebView).getGoBackInvocations());

		shadowOf(page.mWebView).pushEntryToHistory(url);
		shadowOf(page.mWebView).pushEntryToHistory("http://wap.reader.example/book.jsp?id=8");
		// The page is told through its WebViewClient that the history changed; after that, back
		// and forward each reach the WebView once.
		shadowOf(page.mWebView).getWebViewClient().doUpdateVisitedHistory(page.mWebView, url, false);
		tap(back);
		assertEquals(1, shadowOf(page.mWebView).getGoBackInvocations());
		tap(page.findViewById(R.id.webview_history_forward));
		assertEquals(1, shadowOf(page.mWebView).getGoForwardInvocations());

		tap(page.findViewById(R.id.webview_history_close));
		assertTrue(page.isFinishing());
	}

	@Test
	public void pageClosesAfterThePageAboveItClosed() {
		// Two pages are stacked: the lower one is paused as if covered, then resumed after the
		// upper one closes, showing that its own close button still works afterwards.
		ActivityController<CommonWebPage> below = Robolectric.buildActivity(CommonWebPage.class).setup().pause();
		ActivityController<CommonWebPage> above = Robolectric.buildActivity(CommonWebPage.class).setup();
		tap(above.get().findViewById(R.id.webview_history_close));
		assertTrue(above.get().isFinishing());
		above.pause();
		below.resume();
		above.stop().destroy();
		tap(below.get().findViewById(R.id.webview_history_close));
		assertTrue(below.get().isFinishing());
	}

	@Test
	public void browserScreenClosesItself() {
		BSView page = Robolectric.buildActivity(BSView.class,
				new Intent().putExtra("URL", "http://wap.reader.example/")).setup().get();
		tap(page.findViewById(R.id.webview_history_close));
		assertTrue(page.isFinishing());
	}
}
