package com.obletec.bplusc.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small "please wait" dialog with a spinner, shown while a request runs. A cancel listener, if
 * set, is told when the user cancels it.
 */
public class HintDialog extends Dialog implements DialogInterface.OnCancelListener {

	private CancelListener mCancelListener;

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
		setOnCancelListener(this);
	}

	public void setCancelListener(CancelListener listener) {
		mCancelListener = listener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (mCancelListener != null) {
			mCancelListener.cancel();
		}
	}

	public void release() {
		if (isShowing()) {
			dismiss();
		}
		mCancelListener = null;
	}
}
