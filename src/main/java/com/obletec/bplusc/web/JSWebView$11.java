package com.obletec.bplusc.web;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomDialog;

/**
 * Cancel-style button: only closes the dialog and takes no other action.
 */
class JSWebView$11 implements View.OnClickListener {
	final JSWebView webView;
	final CustomDialog builder;

	JSWebView$11(JSWebView webView, CustomDialog builder) {
		this.webView = webView;
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		builder.dismiss();
	}
}
