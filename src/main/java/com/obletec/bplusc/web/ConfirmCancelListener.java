/*
 * Click handler for a confirm dialog's cancel button; it dismisses the dialog and, unlike the OK
 * handler, loads nothing.
 */
package com.obletec.bplusc.web;

import android.view.View;

import com.obletec.bplusc.reader.ui.CommonDialog;

class ConfirmCancelListener implements View.OnClickListener {
	final JSWebView webView;
	final CommonDialog dialog;

	ConfirmCancelListener(JSWebView webView, CommonDialog dialog) {
		this.webView = webView;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
