/*
 * Click handler for the WLAN charge dialog's OK button: it starts a WLAN charge on the web view
 * with a fixed portal URL, then dismisses the dialog.
 */
package com.obletec.bplusc.web;

import android.view.View;

import com.obletec.bplusc.reader.ui.CommonDialog;

class WlanChargeOkListener implements View.OnClickListener {
	final JSWebView webView;
	final CommonDialog dialog;

	WlanChargeOkListener(JSWebView webView, CommonDialog dialog) {
		this.webView = webView;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		webView.wlanCharge("http://wap.portal.example/pams2/l/s.do?c=1427&j=l&p=72&src=5210069799");
		
		dialog.dismiss();
	}
}
