/*
 * Login callback for a 7071 push-report result: after a successful login, it reports the checker's
 * pending message again through showNotification; a failed login does nothing.
 */
package com.obletec.bplusc.gexin;

import com.obletec.bplusc.login.LoginCallback;

class LoginRetryPushCallback implements LoginCallback {
	final GexinUpdateChecker owner;

	LoginRetryPushCallback(GexinUpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void resendRequest(boolean loggedIn) {
		if (loggedIn) {
			this.owner.showNotification(this.owner.pendingMessage);
		}
	}
}
