package com.obletec.bplusc.login;

/**
 * The signed-in session: the stoken seed that the platform gave at sign-in.
 */
public class LoginSession {

	private static final LoginSession instance = new LoginSession();

	/**
	 * Kept in memory only: null after a restart until the next sign-in.
	 */
	private String stokenSeed;

	public static LoginSession getInstance() {
		return instance;
	}

	public String getStokenSeed() {
		return stokenSeed;
	}

	public void setStokenSeed(String seed) {
		stokenSeed = seed;
	}
}
