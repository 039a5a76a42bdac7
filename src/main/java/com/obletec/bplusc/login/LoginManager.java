package com.obletec.bplusc.login;

import android.content.Context;

import com.obletec.bplusc.settings.AppSettings;

/**
 * 登录管理: the signed-in account (its number, the msisdn) and the login type, kept in the
 * settings.
 */
public class LoginManager
{
	/** Login by account and password. */
	public static final int LOGIN_TYPE_PASSWORD = 1;

	private static final LoginManager instance = new LoginManager();

	/**
	 * Static, so there is one flag for the whole process.
	 */
	private static boolean signingIn;

	public static LoginManager getInstance(Context context)
	{
		return instance;
	}

	/**
	 * The signed-in user's id as kept in the settings.
	 */
	public static String getUser()
	{
		return AppSettings.getUserId();
	}

	/**
	 * @return the signed-in account's number, or null
	 */
	public static String getMsisdn()
	{
		String user = AppSettings.getUserId();
		// An empty user id, as signedOut stores, counts as nobody signed in.
		return user == null || user.length() == 0 ? null : user;
	}

	public static boolean isLoggedIn()
	{
		return getMsisdn() != null;
	}

	/**
	 * A login may be offered unless one is already running.
	 */
	public static boolean canPromptLogin()
	{
		return !signingIn;
	}

	static void setSigningIn(boolean running)
	{
		signingIn = running;
	}

	public int getLoginType()
	{
		return AppSettings.getLoginType();
	}

	static void signedIn(String msisdn, int loginType)
	{
		AppSettings.setUserId(msisdn);
		AppSettings.setLoginType(loginType);
		AppSettings.save();
	}

	static void signedOut()
	{
		// Stores an empty id and login type 0; isLoggedIn then gives false.
		signedIn("", 0);
	}
}
