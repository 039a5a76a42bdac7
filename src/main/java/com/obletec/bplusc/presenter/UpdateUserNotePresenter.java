/*
 * Reports the updateUserNote reply to the handler as message 88, with the parsed result code in
 * arg1 and the result document in obj; an inactive presenter drops its handler and sends nothing.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/*
 * 修改登录用户笔迹库记录
 */
public class UpdateUserNotePresenter extends AbsPresenter {

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param handler
	 */
	public UpdateUserNotePresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public void handleRequest(String resultCode, Bundle params) {
		if (!active) {
			handler = null;
		} else if (null != handler && null != resultCode) {
			Message msg = Message.obtain();
			msg.arg1 = Integer.parseInt(resultCode);
			msg.obj = getResultDocument();
			msg.what = 88;

			handler.sendMessage(msg);

		}
	}

	@Override
	protected String actionName() {
		return "updateUserNote";
	}
}
