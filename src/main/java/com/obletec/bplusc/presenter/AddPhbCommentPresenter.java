/*
 * Reports the addPhbComment result to the handler as message 6, with only the result code in arg1
 * and no document attached.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class AddPhbCommentPresenter extends AbsPresenter {
	protected final String tag = "AddPhbCommentPresenter";

	public AddPhbCommentPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public void handleRequest(String resultCode, Bundle params) {
		if (!active) {
			handler = null;
		}

		if (null != handler && null != resultCode) {

			Message msg = Message.obtain();
			// A result code that is not a number throws NumberFormatException here.
			msg.arg1 = Integer.parseInt(resultCode);

			msg.what = 6;

			// send message
			handler.sendMessage(msg);
		}
	}

	@Override
	protected String actionName() {
		return "addPhbComment";

	}
}
