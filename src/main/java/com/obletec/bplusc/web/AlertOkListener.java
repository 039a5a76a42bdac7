/*
 * Click handler for an alert dialog's OK button: a click only dismisses the dialog it was built
 * with.
 */
package com.obletec.bplusc.web;

import android.view.View;

import com.obletec.bplusc.reader.ui.CommonDialog;

class AlertOkListener implements View.OnClickListener {
	final JSWebView webView;
	final CommonDialog dialog;

	AlertOkListener(JSWebView webView, CommonDialog dialog) {
		this.webView = webView;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
