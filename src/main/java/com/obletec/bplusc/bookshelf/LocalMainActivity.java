package com.obletec.bplusc.bookshelf;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obletec.bplusc.reader.ui.mainscreen.NavigateListener;
import com.obletec.bplusc.reader.ui.mainscreen.SuperAbstractActivity;
import com.obletec.bplusc.web.MainWebPage;

import java.util.HashMap;

/**
 * The main screen: the launcher, which holds the tab pages. Tab 1 is the bookstore, a MainWebPage
 * on the portal's home page; its title is the screen's title and key events go to it.
 */
public class LocalMainActivity extends SuperAbstractActivity implements NavigateListener {

	static final String BOOKSTORE_URL = "http://wap.books-portal.example/rbc/p/"
			+ MainWebPage.BOOK_RECOMMEND_BOUTIQUE_URL_MINI + "?vt=3";

	private static LocalMainActivity instance;

	private FrameLayout mTabContent;
	private MainWebPage mBookstorePage;
	private int mCurrentTab = 1;
	private boolean mReady;

	public static LocalMainActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		mBookstorePage = new MainWebPage(this, BOOKSTORE_URL, true, false);
		mBookstorePage.setOnNavigateListener(this);
		HashMap<String, String> tab = new HashMap<String, String>();
		tab.put("BOTTOM_NAVIGATION_VIEW", String.valueOf(mCurrentTab));
		tab.put("TOP_NAVIGATION_VIEW", BOOKSTORE_URL);
		mBookstorePage.updatePageVariables(tab);
		mTabContent = new FrameLayout(this);
		mTabContent.addView(mBookstorePage);
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.addView(mBookstorePage.getProgressView().getProgressBar(), new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		content.addView(mTabContent, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(content);
		mBookstorePage.showProgressBar();
		mBookstorePage.loadUrlFirst(true);
		mReady = true;
	}

	@Override
	public void onTitleChanged(String title) {
		setTitle(title != null ? title : mBookstorePage.getTopTitle());
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (mBookstorePage != null && mBookstorePage.dispatchKeyEvent(event)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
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
		mBookstorePage.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mBookstorePage.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mBookstorePage.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mBookstorePage.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}
}
