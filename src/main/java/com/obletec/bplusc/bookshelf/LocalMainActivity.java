package com.obletec.bplusc.bookshelf;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.obletec.bplusc.reader.ui.mainscreen.SuperAbstractActivity;

/**
 * The main screen: the launcher, which holds the tab pages.
 */
public class LocalMainActivity extends SuperAbstractActivity {

	private static LocalMainActivity instance;

	private FrameLayout mTabContent;
	private int mCurrentTab = 1;
	private boolean mReady;

	public static LocalMainActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		mTabContent = new FrameLayout(this);
		setContentView(mTabContent);
		mReady = true;
	}

	public boolean isReady() {
		return mReady;
	}

	public void handleBackKey() {
		finish();
	}

	public int getCurrentTab() {
		return mCurrentTab;
	}

	public void refreshBookshelf() {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}
}
