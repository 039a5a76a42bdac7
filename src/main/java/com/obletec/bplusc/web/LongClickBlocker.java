package com.obletec.bplusc.web;

import android.view.View;

/**
 * Consumes every long press on the page, so the web content never gets its own long-press
 * handling.
 */
class LongClickBlocker implements View.OnLongClickListener {
	final JSWebView webView;

	LongClickBlocker(JSWebView webView) {
		this.webView = webView;
	}

	/**
	 * Returning true marks the press handled, so WebView's own selection never starts.
	 */
	@Override
	public boolean onLongClick(View v) {
		// Disable the webpage long click operation
		return true;
	}
}
