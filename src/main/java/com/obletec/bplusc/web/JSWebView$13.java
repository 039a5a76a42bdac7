package com.obletec.bplusc.web;

import android.view.View;

import com.obletec.bplusc.reader.ui.CommonDialog;

/**
 * Only closes the dialog; no page action is taken.
 */
class JSWebView$13 implements View.OnClickListener {
	final JSWebView webView;
	final CommonDialog builder;

	JSWebView$13(JSWebView webView, CommonDialog builder) {
		this.webView = webView;
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		builder.dismiss();
	}
}
