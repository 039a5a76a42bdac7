/*
 * Reports the uploadTerminalInfo result to the handler as message 105, with the code in arg1 and
 * the result file name in obj.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 上报手机信息
 */
public class UploadTerminalInfoPresenter extends AbsPresenter {

	public UploadTerminalInfoPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public void handleRequest(String resultCode, Bundle params) {

		if (!active) {
			handler = null;
		} else if (null != handler && null != resultCode) {
			Message msg = Message.obtain();
			msg.what = 105;
			msg.arg1 = Integer.valueOf(resultCode);

			// Only the file name is passed, not a parsed document; the file is neither read nor
			// deleted here.
			msg.obj = getResultFileName();

			// 发消息
			handler.sendMessage(msg);
		}
	}

	@Override
	protected String actionName() {
		return "uploadTerminalInfo";
	}
}
