package com.obletec.bplusc.web;

import com.obletec.bplusc.bookshelf.DialogDismissListener;

class JSWebView$9 implements DialogDismissListener{
	final JSWebView webView;

	JSWebView$9(JSWebView webView) {
		this.webView = webView;
	}
	@Override
	public void dismissDialog() {
		// The field is cleared even when the dialog was never shown.
		if(webView.mDialog != null && webView.mDialog.isShowing()){
			webView.mDialog.dismiss();
		}
		webView.mDialog = null;
	}
}
