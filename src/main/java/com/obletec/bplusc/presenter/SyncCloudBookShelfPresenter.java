/*
 * Reports the syncCloudBookShelf reply to the handler as message 103, with the code in arg1, the
 * result document in obj and the request params as the data.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 
 Description：<同步书柜 >
 */
public class SyncCloudBookShelfPresenter extends AbsPresenter {

	public SyncCloudBookShelfPresenter(Context context, Handler handler) {
		super(context, handler);
	}
	
	@Override
	public void handleRequest(String httpCode, Bundle params) {
		if (!active) {
			handler = null;
		} else if (null != handler && null != httpCode) {
			Message msg = Message.obtain();
			msg.arg1 = Integer.valueOf(httpCode);
			msg.what = 103;
			msg.obj = getResultDocument();
			msg.setData(params);
			handler.sendMessage(msg);
		}
	}

	@Override
	protected String actionName() {
		 return "syncCloudBookShelf";
	}
}
