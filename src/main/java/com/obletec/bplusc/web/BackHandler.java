/*
 * Handler that answers every message by posting a goBack request, coded by that action's ordinal,
 * to the web view's operation handler if one exists.
 */
package com.obletec.bplusc.web;

import android.os.Handler;
import android.os.Message;

class BackHandler extends Handler {
	final JSWebView webView;

	BackHandler(JSWebView webView) {
		this.webView = webView;
	}

	@Override
    public void handleMessage(Message msg) {  
        super.handleMessage(msg);
		if (webView.mWebOperationHandler != null) {
		    webView.mWebOperationHandler.sendEmptyMessage(BPlusCWebViewActions.goBack.ordinal());
		}
    }
}
