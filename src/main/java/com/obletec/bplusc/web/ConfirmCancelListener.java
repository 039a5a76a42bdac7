package com.obletec.bplusc.web;

import android.view.View;

import com.obletec.bplusc.reader.ui.CommonDialog;

/**
 * Only closes the dialog; no page action is taken.
 */
class ConfirmCancelListener implements View.OnClickListener {
	final JSWebView webView;
	final CommonDialog builder;

	ConfirmCancelListener(JSWebView webView, CommonDialog builder) {
		this.webView = webView;
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		builder.dismiss();
	}
}
