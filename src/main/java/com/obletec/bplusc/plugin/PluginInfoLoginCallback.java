/*
 * Retries PluginInfo's pending request from PluginInfoHandler's login dialog, only when told to
 * resend.
 */
package com.obletec.bplusc.plugin;

import com.obletec.bplusc.login.LoginCallback;

class PluginInfoLoginCallback implements LoginCallback {
	final PluginInfoHandler handler;
	
	PluginInfoLoginCallback(PluginInfoHandler handler) {
		this.handler = handler;
	}

	@Override
	public void resendRequest(boolean resend) {
		if (resend) {
			handler.owner.requestManager.retry();
		}
	}
}
