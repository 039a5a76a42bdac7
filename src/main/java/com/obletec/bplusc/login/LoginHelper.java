package com.obletec.bplusc.login;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.obletec.bplusc.bookshelf.LoginResultListener;
import com.obletec.bplusc.layout.DialogHelper;
import com.obletec.bplusc.presenter.AbsPresenter;
import com.obletec.bplusc.presenter.parser.ResultParserJ;
import com.obletec.bplusc.util.ApkInstaller;
import com.obletec.bplusc.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

/**
 * Login, logout and the sign-in on the platform (the authenticate4 action).
 */
public class LoginHelper {

	/**
	 * Runs the agent once the user is signed in, asking for the login first when needed.
	 */
	public static void login(Context context, final RefreshAgent agent) {
		// Already signed in: the agent runs at once and no dialog is shown.
		if (LoginManager.isLoggedIn()) {
			if (agent != null) {
				agent.execute();
			}
			return;
		}
		// Cancelable, so back dismisses it and that counts as a cancel.
		new DialogHelper(context).show(true, "7071", new LoginCallback() {
			@Override
			public void resendRequest(boolean signedIn) {
				if (agent == null) {
					return;
				}
				// Success runs the agent; a cancel or a failed sign-in runs its onCancel.
				if (signedIn) {
					agent.execute();
				} else {
					agent.onCancel();
				}
			}
		});
	}

	/**
	 * Forgets the signed-in account, then runs the agent.
	 *
	 * @param listener not told anything by a logout
	 */
	public static void logout(Context context, LoginResultListener listener, RefreshAgent agent) {
		// Clearing the user id is what makes isLoggedIn false; the session's seed is dropped along
		// with it.
		LoginManager.signedOut();
		LoginSession.getInstance().setStokenSeed(null);
		if (agent != null) {
			agent.execute();
		}
	}

	/**
	 * Signs in on the platform; the callback is told whether it succeeded.
	 */
	public static void authenticate(final Context context, String account, String password,
			final LoginCallback callback) {
		Bundle params = new Bundle();
		params.putString("account", account);
		params.putString("password", password);
		// Marks a sign-in as running, so canPromptLogin refuses another prompt until the answer
		// comes.
		LoginManager.setSigningIn(true);
		new AbsPresenter(context, null) {
			@Override
			protected String actionName() {
				return "authenticate4";
			}

			@Override
			public void handleRequest(String resultCode, Bundle data) {
				// Cleared first, so it is reset on success and on failure alike.
				LoginManager.setSigningIn(false);
				boolean ok = "0".equals(resultCode);
				if (ok) {
					HashMap<String, String> fields;
					try {
						// An answer that cannot be parsed gives empty fields, so msisdn and seed
						// are stored as null.
						fields = ResultParserJ.fieldsOf(new ByteArrayInputStream(
								String.valueOf(getResultDocument()).getBytes("UTF-8")));
					} catch (Exception e) {
						fields = new HashMap<String, String>();
					}
					LoginManager.signedIn(fields.get("msisdn"), StringUtil.toInt(fields.get("loginType")));
					LoginSession.getInstance().setStokenSeed(fields.get("stokenSeed"));
				} else if (context != null) {
					// A failure shows only a short toast; the callback still hears false.
					Toast.makeText(context, ApkInstaller.getErrorMessage(resultCode), Toast.LENGTH_SHORT).show();
				}
				if (callback != null) {
					callback.resendRequest(ok);
				}
			}
		}.sendRequest(params, true);
	}
}
