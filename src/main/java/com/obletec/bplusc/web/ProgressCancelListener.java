/*
 * Cancel listener that dismisses the web view's progress dialog when the progress view is
 * cancelled.
 */
package com.obletec.bplusc.web;

import com.obletec.bplusc.view.CancelListener;

class ProgressCancelListener implements CancelListener {
	final JSWebView webView;

	ProgressCancelListener(JSWebView webView) {
		this.webView = webView;
	}

	@Override
	public void cancel() {
		webView.dismissProgressDialog();		
	}
}
