/*
 * Receives the login dialog's outcome for a system bookmark request: after a successful login it
 * resends the owner's request, otherwise it reports that request as failed.
 */
package com.obletec.bplusc.presenter;

import com.obletec.bplusc.login.LoginCallback;

class AddSystemBookmarkCallback implements LoginCallback {

	final AddSystemBookmarkPresenter owner;

	AddSystemBookmarkCallback(AddSystemBookmarkPresenter addSystemBookmarkPresenter) {
		owner = addSystemBookmarkPresenter;
	}

	@Override
	public void resendRequest(boolean resend) {
		if (resend) {
			owner.resend();
		} else {
			owner.onRequestFailed();
		}
	}
}
