package com.obletec.bplusc.web;

import android.view.View;

import com.obletec.bplusc.reader.ui.CommonDialog;

/**
 * Only closes the dialog, leaving the web view unchanged.
 */
class JSWebView$15 implements View.OnClickListener {
	final JSWebView webView;
	final CommonDialog dialog;

	JSWebView$15(JSWebView webView, CommonDialog dialog) {
		this.webView = webView;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
	}
}
