package com.obletec.bplusc.web;

import com.obletec.bplusc.bookshelf.LoginListener;

/**
 * Login listener that, on success, starts the web view's stored paper intent if one is set;
 * failure does nothing.
 */
class MyPaperLoginListener implements LoginListener {
	final JSWebView webView;

	MyPaperLoginListener(JSWebView webView) {
		this.webView = webView;
	}

	@Override
	public void loginFailed() {
		
	}

	@Override
	public void loginSuccess() {
		if(webView.myPaperIntent != null){
			webView.mContext.startActivity(webView.myPaperIntent);
		}
	}
}
