/*
 * Login listener that, on success, starts the web view's stored shake intent if one is set;
 * failure does nothing.
 */
package com.obletec.bplusc.web;

import com.obletec.bplusc.bookshelf.LoginListener;

class ShakeLoginListener implements LoginListener {
	final JSWebView webView;

	ShakeLoginListener(JSWebView webView) {
		this.webView = webView;
	}

	@Override
	public void loginFailed() {
		
	}

	@Override
	public void loginSuccess() {
		if(webView.shakeIntent != null){
			webView.mContext.startActivity(webView.shakeIntent);
		}
	}
}
