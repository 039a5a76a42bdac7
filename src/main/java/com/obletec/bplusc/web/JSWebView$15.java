package com.obletec.bplusc.web;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomDialog;

/**
 * Only closes the dialog, leaving the web view unchanged.
 */
class JSWebView$15 implements View.OnClickListener {
	final JSWebView webView;
	final CustomDialog dialog;

	JSWebView$15(JSWebView webView, CustomDialog dialog) {
		this.webView = webView;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
	}
}
