package com.obletec.bplusc.reader.ui.mainscreen;

/**
 * A page that the main screen hosts as a tab.
 */
public interface TabHostPage {
	String getFocusTab();

	String getTopTitle();

	void setOnNavigateListener(NavigateListener listener);
}
