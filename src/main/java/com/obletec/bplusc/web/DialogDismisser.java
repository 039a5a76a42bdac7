/*
 * Dismiss listener that closes the web view's shared dialog if it is showing, then clears the
 * field so a repeat call does nothing.
 */
package com.obletec.bplusc.web;

import com.obletec.bplusc.bookshelf.DialogDismissListener;

class DialogDismisser implements DialogDismissListener{
	final JSWebView webView;

	DialogDismisser(JSWebView webView) {
		this.webView = webView;
	}
	@Override
	public void dismissDialog() {
		if(webView.mDialog != null && webView.mDialog.isShowing()){
			webView.mDialog.dismiss();
		}
		webView.mDialog = null;
	}
}
