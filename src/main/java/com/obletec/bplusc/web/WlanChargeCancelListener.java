/*
 * Click handler for the WLAN charge dialog's cancel button; it only dismisses the dialog, starting
 * no charge.
 */
package com.obletec.bplusc.web;

import android.view.View;

import com.obletec.bplusc.reader.ui.CommonDialog;

class WlanChargeCancelListener implements View.OnClickListener {
	final JSWebView webView;
	final CommonDialog dialog;

	WlanChargeCancelListener(JSWebView webView, CommonDialog dialog) {
		this.webView = webView;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
