package com.obletec.bplusc.web;

import android.os.Handler;
import android.os.Message;

class JSWebView$4 extends Handler {
	final JSWebView webView;

	JSWebView$4(JSWebView webView) {
		this.webView = webView;
	}

	@Override
    public void handleMessage(Message msg) {  
        super.handleMessage(msg);  
        // Message codes are Actions ordinals; codes other than goBack and viewRefresh are ignored.
        if(msg.what == BPlusCWebView$Actions.goBack.ordinal()){
			webView.goBackHistory();
        }else if(msg.what == BPlusCWebView$Actions.viewRefresh.ordinal()){
			webView.refreshView();
        }
    }
}
