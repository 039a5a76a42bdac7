/*
 * Refresh agent that asks the web view to check its big logo image once the network is confirmed
 * available.
 */
package com.obletec.bplusc.web;

import android.widget.Toast;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.httpservice.network.HttpServiceManager;
import com.obletec.bplusc.login.RefreshAgent;

class CheckImageAgent extends RefreshAgent {
	final JSWebView webView;

	CheckImageAgent(JSWebView webView) {
		this.webView = webView;
	}

	@Override
	public void execute() {
        // With no network it shows a long toast with the network error hint and returns without
        // checking the image.
        if(!HttpServiceManager.getInstance().isNetworkAvailable())
        {
            Toast.makeText(webView.mContext, webView.mContext.getResources().getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
            return;
        }
        webView.checkImage(webView.mBigLogo);
    }
}
