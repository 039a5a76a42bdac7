package com.obletec.bplusc.login;

/**
 * Told, after the login dialog, whether the refused request is to be sent again.
 */
public interface LoginCallback {
	/**
	 * true only after a successful sign-in; cancel and a failed sign-in both give false.
	 */
	void resendRequest(boolean resend);
}
