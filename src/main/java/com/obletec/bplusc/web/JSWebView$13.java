package com.obletec.bplusc.web;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomDialog;

/**
 * Only closes the dialog; no page action is taken.
 */
class JSWebView$13 implements View.OnClickListener {
	final JSWebView webView;
	final CustomDialog builder;

	JSWebView$13(JSWebView webView, CustomDialog builder) {
		this.webView = webView;
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		builder.dismiss();
	}
}
