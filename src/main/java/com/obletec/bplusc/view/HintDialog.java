/*
 * Two dialog forms share this class: a spinner with fixed waiting text, or a message with an OK
 * button. In both forms the dialog registers itself as its own cancel listener and passes each
 * cancel to the CancelListener, if one is set. mMessage exists only in the error form, so
 * showServerError and showNetworkError need the three-argument constructor.
 */
package com.obletec.bplusc.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chengshizhiguang.client.R;

/**
 * A small "please wait" dialog with a spinner, shown while a request runs, or (the three-argument
 * form) an error message with an OK button. A cancel listener, if set, is told when the user
 * cancels it.
 */
public class HintDialog extends Dialog implements DialogInterface.OnCancelListener {

	private CancelListener mCancelListener;

	private TextView mMessage;

	/**
	 * The progress form does not change cancelability, so Back still cancels it; the flag decides
	 * only whether a tap outside does.
	 */
	public HintDialog(Context context, boolean cancelOnTouchOutside) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER_VERTICAL);
		content.setPadding(32, 32, 32, 32);
		content.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("请稍候…");
		text.setPadding(24, 0, 0, 0);
		content.addView(text);
		setContentView(content);
		setCanceledOnTouchOutside(cancelOnTouchOutside);
		// Cancels by Back or by a tap outside arrive at onCancel below.
		setOnCancelListener(this);
	}

	/**
	 * The error form: showServerError or showNetworkError shows it with its message.
	 */
	public HintDialog(Activity activity, boolean cancelable, boolean cancelOnTouchOutside) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(32, 32, 32, 32);
		mMessage = new TextView(activity);
		content.addView(mMessage);
		Button ok = new Button(activity);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// OK dismisses rather than cancels, so the cancel listener is not told.
				dismiss();
			}
		});
		content.addView(ok);
		setContentView(content);
		// With cancelable false, Back no longer cancels the error form.
		setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelOnTouchOutside);
		setOnCancelListener(this);
	}

	public void showServerError() {
		mMessage.setText(R.string.server_error_hint);
		show();
	}

	public void showNetworkError() {
		mMessage.setText(R.string.network_error_hint);
		show();
	}

	public void setCancelListener(CancelListener listener) {
		mCancelListener = listener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// With no listener set, a cancel only closes the dialog.
		if (mCancelListener != null) {
			mCancelListener.cancel();
		}
	}

	public void release() {
		// Dismissing calls no cancel, so release does not notify the listener, and clearing it
		// afterwards means any later cancel tells no one.
		if (isShowing()) {
			dismiss();
		}
		mCancelListener = null;
	}
}
