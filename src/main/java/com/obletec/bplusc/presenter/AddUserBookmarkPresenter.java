/*
 * Reports the addUserBookmark reply to the handler as message 4, with the numeric result code in
 * arg1 and the result document in obj, unless the presenter is inactive.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class AddUserBookmarkPresenter extends AbsPresenter {

	public AddUserBookmarkPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public void handleRequest(String resultCode, Bundle params) {
		if (!active) {
			handler = null;
		}

		if (null != handler && null != resultCode) {
			Message msg = Message.obtain();
			msg.obj = getResultDocument();
			msg.what = 4;
			msg.arg1 = Integer.valueOf(resultCode);

			handler.sendMessage(msg);
		}
	}

	@Override
	protected String actionName() {
		 return "addUserBookmark";
	}
}
