/*
 * After a login prompted by a 7071 reply, resends the plugin center's request if the login
 * succeeded; a failed login resends nothing.
 */
package com.obletec.bplusc.plugin;

import com.obletec.bplusc.login.LoginCallback;

class PluginLoginCallback implements LoginCallback {
	final PluginHandler handler;

	PluginLoginCallback(PluginHandler handler) {
		this.handler = handler;
	}

	@Override
	public void resendRequest(boolean loginIsSuccess) {
		if (loginIsSuccess) {
			handler.pluginManagement.requester.sendRequest();
		}
	}
}
