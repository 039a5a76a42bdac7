/*
 * Click handler for a confirm dialog's OK button: it closes the dialog, then loads the
 * confirmAction URL from the params map into the web view.
 */
package com.obletec.bplusc.web;

import android.view.View;

import com.obletec.bplusc.reader.ui.CommonDialog;

import java.util.HashMap;

class ConfirmOkListener implements View.OnClickListener {
	final JSWebView webView;
	final CommonDialog dialog;
	final HashMap params;

	ConfirmOkListener(JSWebView webView, CommonDialog dialog,
			HashMap params) {
		this.webView = webView;
		this.dialog = dialog;
		this.params = params;
	}

	@Override
	public void onClick(View v) {
		// Dismissed before the check, so a null or empty confirmAction still closes the dialog; a
		// non-String value throws at the cast.
		dialog.dismiss();
		// Load the confirm action URL if one was given
		if ((null != params.get("confirmAction")) && (((String) params.get("confirmAction")).length() > 0)) {
			webView.loadUrl((String) params.get("confirmAction"));
		}
	}
}
