/*
 * Reports the batchAddSystemBookmark result code to the handler as message 19, with no document;
 * an inactive presenter drops its handler and sends nothing.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class BatchAddSystemBookmarkPresenter extends AbsPresenter {

	public BatchAddSystemBookmarkPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public void handleRequest(String resultCode, Bundle params) {
		if (!active) {
			handler = null;
		}

		if (null != handler && null != resultCode) {
			Message msg = Message.obtain();
			msg.what = 19;
			msg.arg1 = Integer.valueOf(resultCode);

			handler.sendMessage(msg);
		}
	}

	@Override
	protected String actionName() {
		return "batchAddSystemBookmark";
	}

}
