/*
 * Resends the TTS screen's list request after a successful login started by a 7071 reply; a failed
 * login resends nothing.
 */
package com.obletec.bplusc.plugin;

import com.obletec.bplusc.login.LoginCallback;

class TtsLoginCallback implements LoginCallback {
	final TtsHandler handler;

	TtsLoginCallback(TtsHandler handler) {
		this.handler = handler;
	}

	@Override
	public void resendRequest(boolean loginIsSuccess) {
		if (loginIsSuccess) {
			handler.ttsManagement.requester.sendRequest();
		}
	}
}
