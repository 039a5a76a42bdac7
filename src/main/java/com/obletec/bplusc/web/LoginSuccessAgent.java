/*
 * Refresh agent that, when a success URL is set, flags the login as redirected and sends the user
 * there; a null or empty URL does nothing. A common web page finishes and the main activity opens
 * a new one at that URL; any other context loads the URL in the same web view, and no cookies are
 * cleared here.
 */
package com.obletec.bplusc.web;

import android.content.Intent;

import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.login.RefreshAgent;

class LoginSuccessAgent extends RefreshAgent {
	final JSWebView webView;

	LoginSuccessAgent(JSWebView webView) {
		this.webView = webView;
	}

	@Override
	public void execute() {
        if((null == webView.mSuccessUrl || webView.mSuccessUrl.equalsIgnoreCase(""))){
            return;
        }
        webView.mLoginRedirected = true;
        if(webView.mContext instanceof CommonWebPage) {
            ((CommonWebPage)webView.mContext).finish();
        	Intent intent = new Intent(LocalMainActivity.getInstance(), CommonWebPage.class);
        	intent.putExtra("URL", webView.mSuccessUrl);
        	LocalMainActivity.getInstance().startActivity(intent);
        }else{
        	webView.loadUrl(webView.mSuccessUrl);
        }
    }
}
