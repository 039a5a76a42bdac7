package com.obletec.bplusc.bookshelf;

/**
 * Told the outcome of a login.
 */
public interface LoginResultListener {
	/**
	 * Same methods as LoginListener, yet a separate type.
	 */
	void loginSuccess();

	void loginFailed();
}
