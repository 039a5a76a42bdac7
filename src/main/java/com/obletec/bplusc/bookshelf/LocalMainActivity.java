/*
 * Builds the launcher screen in code: a progress bar, a frame holding the bookstore web page, and
 * a tab row, stacked vertically. The page is created once in onCreate, and the lifecycle callbacks
 * after it are forwarded to the page, so onCreate must run before any of them. A static instance
 * lets other code reach the live screen. Key events go to the page first, and titles from the page
 * become the window title.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.collection.CollectionListActivity;
import com.obletec.bplusc.plugin.TTSManagement;
import com.obletec.bplusc.reader.ui.mainscreen.NavigateListener;
import com.obletec.bplusc.reader.ui.mainscreen.SuperAbstractActivity;
import com.obletec.bplusc.settings.SettingCustomer;
import com.obletec.bplusc.web.MainWebPage;

import java.util.HashMap;

/**
 * The main screen: the launcher, which holds the tab pages. Tab 1 is the bookstore, a MainWebPage
 * on the portal's home page; its title is the screen's title and key events go to it. The tab row
 * under it opens the favourites and the settings. Started by the office plugin to read aloud, it
 * opens the voice screen.
 */
public class LocalMainActivity extends SuperAbstractActivity implements NavigateListener, View.OnClickListener {

	/**
	 * Also stored as the page's top-navigation variable in onCreate, so the page and the screen
	 * hold the same start address.
	 */
	static final String BOOKSTORE_URL = "http://wap.books-portal.example/rbc/p/"
			+ MainWebPage.BOOK_RECOMMEND_BOUTIQUE_URL_MINI + "?vt=3";

	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at this activity, so a
	 * newer instance created before the old one is destroyed stays reachable.
	 */
	private static LocalMainActivity instance;

	private FrameLayout mTabContent;
	private MainWebPage mBookstorePage;
	/**
	 * Bookstore tab number; nothing here changes it, so it stays 1 and is what the page variables
	 * record.
	 */
	private int mCurrentTab = 1;
	/**
	 * True only after onCreate has built the layout and started the first load.
	 */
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
		// Height 0 with weight 1 gives the tab content all the height left after the progress bar
		// and the tab row.
		content.addView(mTabContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		// Inflated with content as parent only for its layout params, not attached, so it can be
		// added after the tab content and sit at the bottom.
		View tabs = getLayoutInflater().inflate(R.layout.main_tabs, content, false);
		tabs.findViewById(R.id.main_tab_bookstore).setSelected(true);
		tabs.findViewById(R.id.main_tab_favourites).setOnClickListener(this);
		tabs.findViewById(R.id.main_tab_settings).setOnClickListener(this);
		content.addView(tabs);
		setContentView(content);
		mBookstorePage.showProgressBar();
		mBookstorePage.loadUrlFirst(true);
		mReady = true;
		Intent launch = getIntent();
		// Only on a fresh start, not on re-creation from saved state, and not when launched from
		// the office notice, does a read-aloud launch open the voice screen with all of its
		// extras.
		if (savedInstanceState == null && launch.getBooleanExtra("tag_start_tts", false)
				&& !launch.getBooleanExtra("from_office_notice", false)) {
			startActivity(new Intent(this, TTSManagement.class).putExtras(launch));
		}
	}

	/** A tap on the favourites or the settings tab opens its screen. */
	@Override
	public void onClick(View tab) {
		// Only the favourites and settings tabs get this listener, so any id other than favourites
		// opens the settings screen.
		startActivity(new Intent(this, tab.getId() == R.id.main_tab_favourites ? CollectionListActivity.class
				: SettingCustomer.class));
	}

	@Override
	public void onTitleChanged(String title) {
		// A null title falls back to the page's top title.
		setTitle(title != null ? title : mBookstorePage.getTopTitle());
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The page gets the event first; only events it does not consume reach the default
		// dispatch.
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
		// An older instance destroyed after a newer one was created leaves the newer reference in
		// place.
		if (instance == this) {
			instance = null;
		}
	}
}
