package com.obletec.bplusc.web;

/**
 * The actions that a page's JavaScript raises through the bridge (JSWebView's "bplusc" object).
 * Their ordinals are also the Message codes of the web view's handlers.
 */
public enum BPlusCWebViewActions {
	/**
	 * The order matters: the ordinals are message codes, so goBack is 0. Reordering changes the
	 * codes.
	 */
	goBack, viewRefresh, login, sessionOut, openMyPaper, shake, recommendBook, refreshBookshelf,
	checkImage, alert, confirm, wlanCharge, showProgress, closeDialog, result
}
