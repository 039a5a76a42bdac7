package com.obletec.bplusc.web;

import com.obletec.bplusc.login.RefreshAgent;

class JSWebView$8 extends RefreshAgent {
	final JSWebView webView;

	JSWebView$8(JSWebView webView) {
		this.webView = webView;
	}

	@Override
	public void execute() {
		// Runs the bookshelf update with true.
		webView.updateBookShelfData(true);
	}
}
