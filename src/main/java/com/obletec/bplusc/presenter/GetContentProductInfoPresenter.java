/*
 * Handles getContentProductInfo replies by sending message 12 with the result code in arg1. On
 * code 0 the cached result file is parsed into msg.obj and then deleted; for any other code obj
 * stays null.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.httpservice.base.AppContext;
import com.obletec.bplusc.presenter.parser.ResultParserJ;

/**
 * 获取下载指定内容的支付信息
 */
public class GetContentProductInfoPresenter extends AbsPresenter {

	protected final String tag = "getContentProductInfoPresenter";

	public GetContentProductInfoPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public void handleRequest(String resultCode, Bundle params) {
		// An inactive presenter drops its handler and ends the call, and later calls then find the
		// handler null and send nothing.
		if (!active) {
			handler = null;
		} else if (null != handler && null != resultCode) {

			Message msg = Message.obtain();
			msg.arg1 = Integer.valueOf(resultCode);

			msg.what = 12;

			// get data from cache file
			if (0 == msg.arg1) {
				String filename = getResultFileName();
				msg.obj = ResultParserJ.parse(filename);

				AppContext.deleteCacheFile(filename);
			}

			// send message
			handler.sendMessage(msg);
		}
	}

	@Override
	public String actionName() {
		return "getContentProductInfo";
	}

}
