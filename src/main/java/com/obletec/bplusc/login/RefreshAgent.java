package com.obletec.bplusc.login;

/**
 * An action run after a login or a change of the login state.
 */
public abstract class RefreshAgent {

	/**
	 * Runs after a sign-in, at once when already signed in, or after a logout.
	 */
	public abstract void execute();

	/**
	 * Run when the user gives up the login.
	 */
	public void onCancel() {
	}
}
