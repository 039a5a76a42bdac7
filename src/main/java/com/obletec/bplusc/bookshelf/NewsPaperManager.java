package com.obletec.bplusc.bookshelf;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the address of each tab of the newspaper channel, by the tab's tag.
 */
public class NewsPaperManager {

	private static NewsPaperManager sInstance;
	private final SharedPreferences mTabUrls;

	private NewsPaperManager(Context context) {
		mTabUrls = context.getSharedPreferences("newspaper_tab_urls", Context.MODE_PRIVATE);
	}

	public static synchronized NewsPaperManager getInstance(Context context) {
		if (sInstance == null) {
			// Keeps the application context, so the singleton holds no activity.
			sInstance = new NewsPaperManager(context.getApplicationContext());
		}
		return sInstance;
	}

	public String getTabUrl(String tabTag) {
		// A null tag is looked up as "null"; a tag with no saved address gives "".
		return mTabUrls.getString(String.valueOf(tabTag), "");
	}
}
