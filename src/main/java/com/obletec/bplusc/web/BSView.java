package com.obletec.bplusc.web;

import android.os.Bundle;

import com.obletec.bplusc.web.controls.WebViewBarImplBlock;

/**
 * The browser screen: its bar's close button closes it; "return_back_activity" names the screen
 * to return to.
 */
public class BSView extends ExternalWebPage {

	private static BSView sInstance;

	public static BSView Instance() {
		return sInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so Instance() already returns this screen during setup.
		sInstance = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected WebViewBarImplBlock createWebViewBar() {
		// The bar is given this class's name.
		return new WebViewBarImplBlock(this, mWebView, BSView.class.getName());
	}

	public String getmReturnBackActivity() {
		return getIntent().getStringExtra("return_back_activity");
	}

	@Override
	protected void onDestroy() {
		// Cleared only while it still refers to this screen, so a newer screen's reference isn't
		// wiped.
		if (sInstance == this) {
			sInstance = null;
		}
		super.onDestroy();
	}
}
