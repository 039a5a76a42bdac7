package com.obletec.bplusc.web;

/**
 * The recharge page of the platform ("URL"); billing stays with the platform, which answers unpaid
 * unless paid there.
 */
public class RechargeWebPage extends ExternalWebPage {

	/**
	 * LoginHandler calls this after a re-login when this page hosts the view.
	 */
	public void refresh() {
		mWebView.reload();
	}
}
