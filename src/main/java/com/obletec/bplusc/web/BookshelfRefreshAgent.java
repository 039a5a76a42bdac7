/*
 * Refresh agent whose execute step asks the web view to update its bookshelf data, passing true.
 */
package com.obletec.bplusc.web;

import com.obletec.bplusc.login.RefreshAgent;

class BookshelfRefreshAgent extends RefreshAgent {
	final JSWebView webView;

	BookshelfRefreshAgent(JSWebView webView) {
		this.webView = webView;
	}

	@Override
	public void execute() {
		webView.updateBookShelfData(true);
	}
}
