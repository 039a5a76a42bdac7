package com.obletec.bplusc.web;

import android.view.View;

import com.obletec.bplusc.reader.ui.CommonDialog;

/**
 * Cancel-style button: only closes the dialog and takes no other action.
 */
class AlertOkListener implements View.OnClickListener {
	final JSWebView webView;
	final CommonDialog builder;

	AlertOkListener(JSWebView webView, CommonDialog builder) {
		this.webView = webView;
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		builder.dismiss();
	}
}
