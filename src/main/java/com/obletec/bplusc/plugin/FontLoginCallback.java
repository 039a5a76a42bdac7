/*
 * Retries FontManagement's pending request after FontHandler's login dialog, but only when the
 * callback is told to resend.
 */
package com.obletec.bplusc.plugin;

import com.obletec.bplusc.login.LoginCallback;

class FontLoginCallback implements LoginCallback {
	final FontHandler handler;

	FontLoginCallback(FontHandler fonthandler) {
		this.handler = fonthandler;
	}

	public void resendRequest(boolean resend) {
		if (resend) {
			handler.owner.requestManager.retry();
		}
	}
}
