package com.obletec.bplusc.web;

import com.obletec.bplusc.view.CancelListener;

class JSWebView$18 implements CancelListener {
	final JSWebView webView;

	JSWebView$18(JSWebView webView) {
		this.webView = webView;
	}

	@Override
	public void cancel() {
		// Cancelling the progress indicator only dismisses it.
		webView.dismissProgressDialog();		
	}
}
