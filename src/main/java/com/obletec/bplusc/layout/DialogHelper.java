package com.obletec.bplusc.layout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.login.LoginCallback;
import com.obletec.bplusc.login.LoginHelper;

/**
 * The login-required dialog that a refused request (code 7071) opens: it asks for the account and
 * password, signs in on the platform and tells the callback whether to send the request again.
 */
public class DialogHelper {

	/**
	 * Static: only the last dialog shown is remembered, whichever helper showed it.
	 */
	private static AlertDialog showing;

	private static Context showingContext;

	private final Context context;

	public DialogHelper(Context context) {
		this.context = context;
	}

	/**
	 * @return whether the login dialog is on screen over the given context
	 */
	public static boolean isShowing(Context context) {
		// Compared by identity, so callers must pass the same context that showed the dialog.
		return showing != null && showing.isShowing() && showingContext == context;
	}

	/**
	 * @param cancelable whether back dismisses the dialog (as a cancel)
	 * @param code the result code that asked for the login
	 * @param callback told true after a successful sign-in, false on cancel or failure
	 */
	public void show(boolean cancelable, String code, final LoginCallback callback) {
		LinearLayout form = new LinearLayout(context);
		form.setOrientation(LinearLayout.VERTICAL);
		final EditText account = new EditText(context);
		account.setHint(R.string.login_account_hint);
		// The account is typed on the phone keypad.
		account.setInputType(InputType.TYPE_CLASS_PHONE);
		final EditText password = new EditText(context);
		password.setHint(R.string.login_password_hint);
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		form.addView(account);
		form.addView(password);
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.login_required_title)
				.setView(form)
				.setCancelable(cancelable)
				.setPositiveButton(R.string.login_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// The button closes the dialog at once; the callback is told only when the
						// sign-in answers.
						LoginHelper.authenticate(context, account.getText().toString(),
								password.getText().toString(), callback);
					}
				})
				.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// Cancel and a back press give the same answer: do not resend.
						callback.resendRequest(false);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						callback.resendRequest(false);
					}
				})
				.create();
		// Remembered before show(), so isShowing is true as soon as the dialog is on screen.
		showing = dialog;
		showingContext = context;
		dialog.show();
	}
}
