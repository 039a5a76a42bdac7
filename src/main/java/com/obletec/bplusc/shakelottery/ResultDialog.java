package com.obletec.bplusc.shakelottery;

import com.obletec.bplusc.web.ExternalWebPage;

/**
 * The shake-lottery result page ("URL").
 */
public class ResultDialog extends ExternalWebPage {

	/**
	 * Reloads whatever page the web view currently shows.
	 */
	public void refresh() {
		mWebView.reload();
	}
}
