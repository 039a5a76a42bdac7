package com.obletec.bplusc.bookshelf;

import android.view.View;
import android.view.ViewGroup;

/**
 * The floating ad over the bookstore: it holds the ad's view while one is shown. Ads are a service
 * that is not rebuilt here, so nothing shows one and isAvailable() stays false.
 */
public class FloatAdManager {

	public static FloatAdManager instance;
	private View mAdView;

	public static boolean isAvailable() {
		// A view that has been detached from its parent no longer counts as shown.
		return instance != null && instance.mAdView != null && instance.mAdView.getParent() != null;
	}

	public void close() {
		if (mAdView != null && mAdView.getParent() instanceof ViewGroup) {
			((ViewGroup) mAdView.getParent()).removeView(mAdView);
		}
		mAdView = null;
		// Clearing instance keeps isAvailable() false until a new manager is set.
		instance = null;
	}
}
