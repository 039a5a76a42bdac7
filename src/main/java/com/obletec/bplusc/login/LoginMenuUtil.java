/*
 * Picks the menu's login or logout item from the stored login state and runs the matching
 * LoginHelper call.
 */
package com.obletec.bplusc.login;

import android.content.Context;

/**
 * The login or logout item of the menu.
 */
public class LoginMenuUtil {

	public enum MenuOption {
		OPTION_LOGIN,
		OPTION_LOGOUT
	}

	/**
	 * Logged in means a non-empty user id in the settings.
	 */
	public static MenuOption getMenuOption() {
		return LoginManager.isLoggedIn() ? MenuOption.OPTION_LOGOUT : MenuOption.OPTION_LOGIN;
	}

	public static void handleMenuOption(Context context, MenuOption option, RefreshAgent agent) {
		// Any other option, null included, starts the login flow.
		if (option == MenuOption.OPTION_LOGOUT) {
			LoginHelper.logout(context, null, agent);
		} else {
			LoginHelper.login(context, agent);
		}
	}
}
