/*
 * Handler that logs each message, then hands the web view's handleResult arg1 as a string, what,
 * and obj.
 */
package com.obletec.bplusc.web;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.util.Logger;

class ResultHandler extends Handler {
	final JSWebView webView;

	ResultHandler(JSWebView webView) {
		this.webView = webView;
	}

	@Override
	public void handleMessage(Message msg) {
    	Logger.debug("JSWebView", "Jswebview:handleMessage");
    	webView.handleResult(String.valueOf(msg.arg1), msg.what, msg.obj);
    }
}
