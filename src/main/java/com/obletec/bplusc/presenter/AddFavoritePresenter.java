/*
 * Turns the addFavorite reply into a handler message: what is 6, arg1 holds the numeric result
 * code and obj holds the result document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class AddFavoritePresenter extends AbsPresenter {

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param handler
	 */
	public AddFavoritePresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public void handleRequest(String httpCode, Bundle params) {
		// Once the presenter is inactive, the handler is dropped, so the null check below skips
		// sending.
		if (!active) {
			handler = null;
		}

		if (null != handler && null != httpCode) {
			Message msg = Message.obtain();
			msg.obj = getResultDocument();
			msg.what = 6;
			msg.arg1 = Integer.valueOf(httpCode);

			handler.sendMessage(msg);
		}
	}

	/**
	 * 返回request字符串
	 */
	@Override
	protected String actionName() {
		return "addFavorite";
	}
}
