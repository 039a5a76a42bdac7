package com.obletec.bplusc.reader.ui.mainscreen;

/**
 * Told when a tab page's title changes; a null title means: read it from the page's getTopTitle().
 */
public interface NavigateListener {
	/**
	 * May be called with null.
	 */
	void onTitleChanged(String title);
}
