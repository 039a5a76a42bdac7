/*
 * Reports the unbindPayMsisdn reply to the handler as message 87, with the result code in arg1 and
 * the result document in obj; an inactive presenter drops its handler and sends nothing.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/*
 * 取消关联
 */
public class UnbindPayMsisdnPresenter extends AbsPresenter {

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param handler
	 */
	public UnbindPayMsisdnPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override 
    public void handleRequest(String httpCode, Bundle params) {
		if (!active) {
			handler = null;
		} else if (null != handler && null != httpCode) {
			Message msg = Message.obtain();
			msg.obj = getResultDocument();
			msg.what = 87;
			msg.arg1 = Integer.valueOf(httpCode);

			handler.sendMessage(msg);
		}
	}

	/**
	 * 返回request字符串
	 */
	@Override
	protected String actionName() {
		return "unbindPayMsisdn";
	}
}
