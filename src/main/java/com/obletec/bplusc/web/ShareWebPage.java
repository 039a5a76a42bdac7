package com.obletec.bplusc.web;

import android.os.Bundle;

/**
 * The page that shares a book or a link ("URL").
 */
public class ShareWebPage extends ExternalWebPage {

	private static ShareWebPage sInstance;

	public static ShareWebPage Instance() {
		return sInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so Instance() already returns this page while the base class
		// loads.
		sInstance = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		if (sInstance == this) {
			sInstance = null;
		}
		super.onDestroy();
	}
}
