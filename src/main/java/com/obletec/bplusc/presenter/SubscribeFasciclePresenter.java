/*
 * Handles subscribeFascicle replies: setRequestData saves the fascicle ID from the request, and
 * handleRequest returns it with the result document in the params sent as message 24, with the
 * code in arg1.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Comments： 接收订阅分册消息回调
 */
public class SubscribeFasciclePresenter extends AbsPresenter {

	protected final String tag = "SubscribeFasciclePresenter";
	
	/**
	 * 分册ID
	 */
	private String fascicleId;

	public SubscribeFasciclePresenter(Context context, Handler handler) {
		super(context, handler);
	}

	/**
	 * 发送消息函数
	 */
	@Override
	public void handleRequest(String httpCode, Bundle params) {
		// An inactive presenter drops its handler and sends nothing.
		if (!active) {
			handler = null;
		} else if (null != handler && null != httpCode) {
			Message msg = Message.obtain();
			params.putSerializable("doc", getResultDocument());
			params.putSerializable("fascicleId", fascicleId);

			// 填充data，发消息
			msg.setData(params);
			msg.arg1 = Integer.valueOf(httpCode);
			msg.what = 24;

			handler.sendMessage(msg);
		}
	}

	@Override
	public String actionName() {
		 return "subscribeFascicle";
	}
	
	/*
	 * @see com.obletec.bplusc.presenter.AbsPresenter#setRequestData(android.os.Bundle)
	 */
	@Override
	public void setRequestData(Bundle params) {
		// A missing fascicleId key stores null, which is then sent back as fascicleId in the reply
		// data.
		this.fascicleId = params.getString("fascicleId");
		super.setRequestData(params);
	}
}
