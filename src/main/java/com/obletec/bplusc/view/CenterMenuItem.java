package com.obletec.bplusc.view;

import com.chengshizhiguang.client.R;

/**
 * The entries of the centre menu for a menu id: 75 and 79 offer log in, 76 and 80 log out; 79
 * and 80 are the night-mode forms, whose entry switches back to day mode. Each entry's value is
 * the tag that the menu's click listener reads.
 */
public class CenterMenuItem {

	private int[] mIcons;
	private int[] mTexts;
	private int[] mValues;

	public void setMenuId(int menuId) {
		// Ids other than 75, 76, 79 and 80 get the log-in, day-form menu.
		boolean logout = menuId == 76 || menuId == 80;
		boolean night = menuId == 79 || menuId == 80;
		mIcons = new int[] { R.drawable.menu_icon_refresh,
				logout ? R.drawable.menu_icon_logout : R.drawable.menu_icon_login,
				night ? R.drawable.menu_icon_day : R.drawable.menu_icon_night,
				R.drawable.menu_icon_update };
		mTexts = new int[] { R.string.menu_refresh,
				logout ? R.string.menu_logout : R.string.menu_login,
				night ? R.string.menu_day_mode : R.string.menu_night_mode,
				R.string.menu_check_update };
		// The tags are 0 refresh, 32 log in or 33 log out, 46 day/night, and 85 check update. They
		// line up with the icons and texts.
		mValues = new int[] { 0, logout ? 33 : 32, 46, 85 };
	}

	public int[] getIcon() {
		return mIcons;
	}

	public int[] getText() {
		return mTexts;
	}

	public int[] getValue() {
		return mValues;
	}

	public void release() {
		// After release, the getters return null.
		mIcons = null;
		mTexts = null;
		mValues = null;
	}
}
