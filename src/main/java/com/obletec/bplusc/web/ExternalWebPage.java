/*
 * onCreate builds the web view, then the bar through createWebViewBar, which subclasses override,
 * lays the bar above the view and loads the "URL" extra. A WebViewClient keeps the bar's back and
 * forward buttons in step with the history. sInstance is set on create and on every resume, and
 * cleared only when the page it holds is destroyed. Back walks the page history before it closes
 * the screen.
 */
package com.obletec.bplusc.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.obletec.bplusc.web.controls.WebViewBarImplBlock;

/**
 * A web page screen: the address given as "URL" in a JSWebView under the back/forward/close bar.
 * The other web page screens build on it. Instance() is the live page.
 */
public class ExternalWebPage extends Activity {

	private static ExternalWebPage sInstance;

	protected JSWebView mWebView;
	protected WebViewBarImplBlock mWebViewBar;

	public static ExternalWebPage Instance() {
		return sInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sInstance = this;
		mWebView = new JSWebView(this);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				// This callback fires only after a load, and loading starts after the bar exists,
				// so mWebViewBar is set by then.
				mWebViewBar.setBackable(view.canGoBack());
				mWebViewBar.setForwardable(view.canGoForward());
			}
		});
		// The bar is created after mWebView because it is given the view.
		mWebViewBar = createWebViewBar();
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.addView(mWebViewBar.getWebViewBar());
		content.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(content);
		String url = getIntent().getStringExtra("URL");
		// Without a "URL" extra the screen shows only the bar over an empty view.
		if (url != null) {
			mWebView.loadUrl(url);
		}
	}

	protected WebViewBarImplBlock createWebViewBar() {
		return new WebViewBarImplBlock(this, mWebView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history first; only when there is no earlier entry does the
		// normal Back handling close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resuming makes this page the instance again when several pages are stacked.
		sInstance = this;
	}

	@Override
	protected void onDestroy() {
		// Clears the reference only if it is still this page, so an older page's destroy keeps the
		// newer page's reference.
		if (sInstance == this) {
			sInstance = null;
		}
		mWebView.destroy();
		super.onDestroy();
	}
}
