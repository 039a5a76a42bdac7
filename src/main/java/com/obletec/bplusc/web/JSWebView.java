package com.obletec.bplusc.web;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.bookshelf.DialogDismissListener;
import com.obletec.bplusc.bookshelf.LoginListener;
import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.layout.DialogHelper;
import com.obletec.bplusc.login.LoginCallback;
import com.obletec.bplusc.login.LoginManager;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.reader.ui.CommonDialog;
import com.obletec.bplusc.shakelottery.ResultDialog;
import com.obletec.bplusc.view.HintDialog;

import java.util.HashMap;

/**
 * A web view with a JavaScript bridge: the page calls bplusc.callAction(action, query) and the
 * action (a BPlusCWebViewActions name, its arguments as "key=value&..." pairs) is routed on the
 * main thread: history, refresh, login and re-login, the screens that need a login, dialogs and
 * the WLAN charge. Its handlers, listeners and agents are the classes beside it that it hands
 * itself to.
 */
public class JSWebView extends WebView implements JsObserver, LoginCallback {

	Context mContext;
	String mSuccessUrl;
	boolean mLoginRedirected;
	boolean sessionOut;
	Intent myPaperIntent;
	Intent shakeIntent;
	Handler mWebOperationHandler;
	Dialog mDialog;
	String mBigLogo;
	private final Handler mBackHandler;
	private final Handler mLoginHandler;
	private final Handler mResultHandler;
	private final DialogDismissListener mDismissListener;
	private HintDialog mProgressDialog;
	private LoginListener mLoginListener;

	public JSWebView(Context context) {
		super(context);
		mContext = context;
		getSettings().setJavaScriptEnabled(true);
		// Script reaches this object as window.bplusc, and callAction is its annotated entry
		// point.
		addJavascriptInterface(this, "bplusc");
		setOnLongClickListener(new LongClickBlocker(this));
		// WebOperationHandler, LoginHandler and ResultHandler take the constructing thread's
		// looper, so their work runs there and not on the bridge thread.
		mWebOperationHandler = new WebOperationHandler(this);
		mBackHandler = new BackHandler(this);
		mLoginHandler = new LoginHandler(this);
		mResultHandler = new ResultHandler(this);
		mDismissListener = new DialogDismisser(this);
	}

	/**
	 * Called by the page's JavaScript on the bridge's thread; "code" among the arguments is the
	 * result code of the page's own request (7071: its session has expired).
	 */
	@JavascriptInterface
	public void callAction(String action, String query) {
		// Example: "code=7071&successUrl=x" gives both keys, decoded. A null or empty query gives
		// an empty Bundle, and a repeated key keeps its first value.
		Uri uri = Uri.parse("bplusc://action?" + (query == null ? "" : query));
		Bundle bundle = new Bundle();
		for (String name : uri.getQueryParameterNames()) {
			bundle.putString(name, uri.getQueryParameter(name));
		}
		int code;
		try {
			// A missing or non-numeric code becomes 0; "07071" parses to 7071 and counts as the
			// session code too.
			code = Integer.parseInt(bundle.getString("code", "0"));
		} catch (NumberFormatException e) {
			code = 0;
		}
		// Only an exact constant name is accepted; any other name throws here, before anything is
		// posted.
		BPlusCWebViewActions value = BPlusCWebViewActions.valueOf(action);
		// The ordinal goes in what, the code in arg1 and the Bundle in obj; ResultHandler unpacks
		// them on its own thread.
		mResultHandler.sendMessage(mResultHandler.obtainMessage(value.ordinal(), code, 0, bundle));
	}

	void handleResult(String code, int what, Object obj) {
		BPlusCWebViewActions action = BPlusCWebViewActions.values()[what];
		if ("7071".equals(code)) {
			action = BPlusCWebViewActions.sessionOut;
		}
		// A message without a Bundle gets an empty one, so the cases read keys without null
		// checks.
		handleJSCallback(action, obj instanceof Bundle ? (Bundle) obj : new Bundle());
	}

	@Override
	public void handleJSCallback(BPlusCWebViewActions action, Bundle bundle) {
		switch (action) {
		case goBack:
			mBackHandler.sendEmptyMessage(0);
			break;
		case viewRefresh:
			mWebOperationHandler.sendEmptyMessage(BPlusCWebViewActions.viewRefresh.ordinal());
			break;
		case login:
			// A missing successUrl stores null, which the agent and LoginHandler take as nothing
			// to open after login.
			mSuccessUrl = bundle.getString("successUrl");
			LoginHelper.login(mContext, new LoginSuccessAgent(this));
			break;
		case sessionOut:
			sessionOut = true;
			mSuccessUrl = bundle.getString("successUrl");
			askLogin();
			break;
		case openMyPaper:
			// Built before login so the listener can start it afterwards; a later openMyPaper
			// replaces it.
			myPaperIntent = new Intent(mContext, CommonWebPage.class);
			myPaperIntent.putExtra("URL", bundle.getString("url"));
			login(new MyPaperLoginListener(this));
			break;
		case shake:
			shakeIntent = new Intent(mContext, ResultDialog.class);
			shakeIntent.putExtra("URL", bundle.getString("url"));
			login(new ShakeLoginListener(this));
			break;
		case recommendBook:
			LoginHelper.login(mContext, new RecommendBookAgent(this));
			break;
		case refreshBookshelf:
			LoginHelper.login(mContext, new BookshelfRefreshAgent(this));
			break;
		case checkImage:
			mBigLogo = bundle.getString("url");
			new CheckImageAgent(this).execute();
			break;
		case alert: {
			CommonDialog dialog = createDialog(bundle.getString("message"));
			dialog.setPositiveButton(R.string.button_confirm, new AlertOkListener(this, dialog));
			showDialog(dialog);
			break;
		}
		case confirm: {
			CommonDialog dialog = createDialog(bundle.getString("message"));
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("confirmAction", bundle.getString("confirmAction"));
			dialog.setPositiveButton(R.string.button_confirm, new ConfirmOkListener(this, dialog, params));
			dialog.setNegativeButton(R.string.button_cancel, new ConfirmCancelListener(this, dialog));
			showDialog(dialog);
			break;
		}
		case wlanCharge: {
			CommonDialog dialog = createDialog(mContext.getString(R.string.wlan_charge_confirm));
			dialog.setPositiveButton(R.string.button_confirm, new WlanChargeOkListener(this, dialog));
			dialog.setNegativeButton(R.string.button_cancel, new WlanChargeCancelListener(this, dialog));
			showDialog(dialog);
			break;
		}
		case showProgress:
			// Any earlier progress dialog is released first, so only one is referenced.
			dismissProgressDialog();
			mProgressDialog = new HintDialog(mContext, false);
			mProgressDialog.setCancelListener(new ProgressCancelListener(this));
			mProgressDialog.show();
			break;
		case closeDialog:
			mDismissListener.dismissDialog();
			dismissProgressDialog();
			break;
		case result:
			dismissProgressDialog();
			break;
		default:
			break;
		}
	}

	private CommonDialog createDialog(String message) {
		TextView text = new TextView(mContext);
		text.setText(message);
		text.setPadding(24, 24, 24, 24);
		CommonDialog dialog = new CommonDialog(mContext, 0, 2);
		dialog.setView(text);
		return dialog;
	}

	private void showDialog(Dialog dialog) {
		// The previous dialog is closed first; mDialog holds the newest.
		mDismissListener.dismissDialog();
		mDialog = dialog;
		dialog.show();
	}

	/**
	 * Tells the listener at once when a user is logged in, else after the login that it asks for.
	 */
	private void login(LoginListener listener) {
		// Already logged in: the listener runs at once and no dialog appears.
		if (LoginManager.isLoggedIn()) {
			listener.loginSuccess();
			return;
		}
		// One listener waits at a time; a second request before the login ends replaces the first.
		mLoginListener = listener;
		askLogin();
	}

	private void askLogin() {
		// Requests made while the dialog is up open no second one.
		if (!DialogHelper.isShowing(mContext)) {
			new DialogHelper(mContext).show(true, "7071", this);
		}
	}

	/**
	 * The login that this view asked for has ended: a waiting listener is told, else (after
	 * sessionOut) the page goes on to the success URL.
	 */
	@Override
	public void resendRequest(boolean isOK) {
		// Taken and cleared before the call, so each waiting listener is told only once.
		LoginListener listener = mLoginListener;
		mLoginListener = null;
		if (listener != null) {
			if (isOK) {
				listener.loginSuccess();
			} else {
				listener.loginFailed();
			}
		} else if (isOK) {
			mLoginHandler.sendEmptyMessage(0);
		}
	}

	void checkImage(String url) {
		if (url != null && url.length() > 0) {
			loadUrl(url);
		}
	}

	/**
	 * Opens the WLAN charge page of the platform, which does the charge (unpaid unless paid there).
	 */
	void wlanCharge(String url) {
		loadUrl(url);
	}

	void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.release();
			mProgressDialog = null;
		}
	}

	void goBackHistory() {
		if (canGoBack()) {
			goBack();
		}
	}

	protected void refreshView() {
		reload();
	}

	void clearCookies(Context context) {
		CookieManager.getInstance().removeAllCookies(null);
		CookieManager.getInstance().flush();
	}

	void updateBookShelfData(boolean refresh) {
		if (refresh && LocalMainActivity.getInstance() != null) {
			LocalMainActivity.getInstance().refreshBookshelf();
		}
	}

	String getSuccessUrl() {
		return mSuccessUrl;
	}
}
