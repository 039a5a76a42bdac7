/*
 * Reports the addUserNotes reply to the handler as message 89, with the parsed result code in arg1
 * and the result document in obj; an inactive presenter drops its handler and sends nothing.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class AddUserNotesPresenter extends AbsPresenter {

	public AddUserNotesPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public void handleRequest(String resultCode, Bundle params) {
		if (!active) {
			handler = null;
		}

		if (null != handler && null != resultCode) {
			Message msg = Message.obtain();
			msg.arg1 = Integer.parseInt(resultCode);
			msg.obj = getResultDocument();
			msg.what = 89;

			handler.sendMessage(msg);

		}
	}

	@Override
	protected String actionName() {
		 return "addUserNotes";
	}

}
