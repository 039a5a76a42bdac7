package com.obletec.bplusc.bookshelf;

import android.view.View;
import android.view.ViewGroup;

/**
 * Plain stand-in for the floating ad over the bookstore (an ad service, not rebuilt here): it holds
 * the ad's view while one is shown, and nothing here shows one.
 */
public class FloatAdManager {

	public static FloatAdManager instance;
	private View mAdView;

	public static boolean isAvailable() {
		return instance != null && instance.mAdView != null && instance.mAdView.getParent() != null;
	}

	public void close() {
		if (mAdView != null && mAdView.getParent() instanceof ViewGroup) {
			((ViewGroup) mAdView.getParent()).removeView(mAdView);
		}
		mAdView = null;
		instance = null;
	}
}
