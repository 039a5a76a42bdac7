package com.obletec.bplusc.web;

import com.obletec.bplusc.bookshelf.LoginListener;

class JSWebView$5 implements LoginListener {
	final JSWebView webView;

	JSWebView$5(JSWebView webView) {
		this.webView = webView;
	}

	@Override
	public void loginFailed() {
		
	}

	@Override
	public void loginSuccess() {
		// Nothing starts unless a shake intent was prepared before login.
		if(webView.shakeIntent != null){
			webView.mContext.startActivity(webView.shakeIntent);
		}
	}
}
