/*
 * Reports the subscribeContent result code to the handler as message 8, with no document, and then
 * deletes the cached result file, which nothing here reads.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.httpservice.base.AppContext;

/**
 * subscribeContent 请求的响应处理
 */
public class SubscribeContentPresenter extends AbsPresenter {
	protected final String tag = "SubscribeContentPresenter";

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param handler
	 */
	public SubscribeContentPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public void handleRequest(String httpCode, Bundle params) {
		if (!active) {
			handler = null;
		} else if (null != handler && null != httpCode) {
			Message msg = Message.obtain();

			msg.arg1 = Integer.valueOf(httpCode);
			msg.what = 8;
			handler.sendMessage(msg);

			// Deletion happens after the send, and only for an active presenter that has a handler
			// and a code; otherwise the file stays.
			AppContext.deleteCacheFile(getResultFileName());
		}
	}

	@Override
	public String actionName() {
		return "subscribeContent";
	}
}
