/*
 * Reports the recommendMsgClick result code to the handler as message 101, with no document; an
 * inactive presenter drops its handler and sends nothing.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 推荐位消息上报处理
 */
public class RecommendMsgClickPresenter extends AbsPresenter {

	private final String tag = "recommendMsgClickPresenter";

	public RecommendMsgClickPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public void handleRequest(String resultCode, Bundle params) {
		if (!active) {
			handler = null;
		} else if (null != handler && null != resultCode) {
			Message msg = Message.obtain();

			msg.what = 101;
			msg.arg1 = Integer.valueOf(resultCode);

			// 发消息
			handler.sendMessage(msg);
		}
	}

	@Override
	protected String actionName() {
		return "recommendMsgClick";
	}
}
