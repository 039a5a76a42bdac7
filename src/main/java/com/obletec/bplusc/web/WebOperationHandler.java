/*
 * Handler that maps message codes to web view operations: the goBack ordinal steps back through
 * history, the viewRefresh ordinal refreshes the view, other codes are ignored.
 */
package com.obletec.bplusc.web;

import android.os.Handler;
import android.os.Message;

class WebOperationHandler extends Handler {
	final JSWebView webView;

	WebOperationHandler(JSWebView webView) {
		this.webView = webView;
	}

	@Override
    public void handleMessage(Message msg) {  
        super.handleMessage(msg);  
        if(msg.what == BPlusCWebViewActions.goBack.ordinal()){
			webView.goBackHistory();
        }else if(msg.what == BPlusCWebViewActions.viewRefresh.ordinal()){
			webView.refreshView();
        }
    }
}
