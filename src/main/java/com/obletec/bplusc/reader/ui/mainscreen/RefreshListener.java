package com.obletec.bplusc.reader.ui.mainscreen;

/**
 * Told by PullRefreshView when the user has pulled the page down to refresh it.
 */
public interface RefreshListener {
	void pullRefreshStart();
}
