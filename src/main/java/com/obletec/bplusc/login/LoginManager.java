package com.obletec.bplusc.login;

import com.obletec.bplusc.settings.AppSettings;

/**
 * 登录管理
 */
public class LoginManager
{
	/**
	 * The signed-in user's id as kept in the settings.
	 */
	public static String getUser()
	{
		return AppSettings.getUserId();
	}
}
