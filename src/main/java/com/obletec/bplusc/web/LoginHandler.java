/*
 * Handler run on a login message: it clears the web view's cookies, then, if a success URL is set,
 * flags the login as redirected and goes there by context. A common web page finishes and the main
 * activity opens a new one at that URL; recharge pages and result dialogs refresh; any other
 * context loads the URL in place.
 */
package com.obletec.bplusc.web;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.httpservice.base.AppContext;
import com.obletec.bplusc.shakelottery.ResultDialog;

class LoginHandler extends Handler {
	final JSWebView webView;

	LoginHandler(JSWebView webView) {
		this.webView = webView;
	}

	@Override
    public void handleMessage(Message msg) {  
        super.handleMessage(msg); 
        
        //清除cookies
        webView.clearCookies(webView.mContext);
        
        // Cookies are already cleared even when a null or empty success URL makes this return
        // early.
        if(null == webView.mSuccessUrl || webView.mSuccessUrl.equalsIgnoreCase("")) {
            return;
        }
        
        webView.mLoginRedirected = true;
        if(webView.mContext instanceof CommonWebPage) {
        	((CommonWebPage)webView.mContext).finish();
        	Intent intent = new Intent(AppContext.getContext(), CommonWebPage.class);
        	intent.putExtra("URL", webView.mSuccessUrl);
        	LocalMainActivity.getInstance().startActivity(intent);
        }else if(webView.mContext instanceof RechargeWebPage) {
        	((RechargeWebPage) webView.mContext).refresh();
        }else if(webView.mContext instanceof ResultDialog) {
        	((ResultDialog) webView.mContext).refresh();
        }else{
        	webView.loadUrl(webView.mSuccessUrl);
        }
    }
}
