/*
 * Refresh agent that starts the RecommendBook screen from the web view's context, with the extra
 * recommend_style set to 1.
 */
package com.obletec.bplusc.web;

import android.content.Intent;

import com.obletec.bplusc.login.RefreshAgent;
import com.obletec.bplusc.reader.RecommendBook;

class RecommendBookAgent extends RefreshAgent {
	final JSWebView webView;

	RecommendBookAgent(JSWebView webView) {
		this.webView = webView;
	}

	@Override
	public void execute() {
		Intent intent = new Intent(webView.mContext, RecommendBook.class);
		intent.putExtra("recommend_style", 1);
		webView.mContext.startActivity(intent);
	}
}
