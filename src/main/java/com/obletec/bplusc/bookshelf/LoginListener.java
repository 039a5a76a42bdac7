package com.obletec.bplusc.bookshelf;

/**
 * Told the outcome of a login.
 */
public interface LoginListener {
	/**
	 * Unrelated to LoginResultListener, although the methods match; neither can stand for the
	 * other.
	 */
	void loginSuccess();

	void loginFailed();
}
