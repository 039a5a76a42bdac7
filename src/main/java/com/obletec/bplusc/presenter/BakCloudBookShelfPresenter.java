/*
 * Reports the bakCloudBookShelf reply to the handler as message 102, with the result code in arg1
 * and the result document in obj.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 
 Description：<备份书柜 >
 */
public class BakCloudBookShelfPresenter extends AbsPresenter {

	public BakCloudBookShelfPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public void handleRequest(String httpCode, Bundle params) {
		if (!active) {
			handler = null;
		}

		if (null != handler && null != httpCode) {
			Message msg = Message.obtain();
			msg.obj = getResultDocument();
			msg.what = 102;
			msg.arg1 = Integer.valueOf(httpCode);
			// The request params go along as the message data, so the receiver also gets the
			// values the request was sent with.
			msg.setData(params);
			handler.sendMessage(msg);
		}
	}

	@Override
	protected String actionName() {
		 return "bakCloudBookShelf";
	}
}
