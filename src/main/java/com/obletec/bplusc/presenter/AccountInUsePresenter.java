/*
 * Reports the result of the "chkAccountInUse" action to the caller's handler as a message whose
 * arg1 is the numeric result code. Nothing is sent once the presenter is inactive.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 账号使用中检测结果
 * 
 */
public class AccountInUsePresenter extends AbsPresenter {
	public AccountInUsePresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected String actionName() {
		return "chkAccountInUse";
	}

	@Override
	public void handleRequest(String resultCode, Bundle data) {
		if (!active) {
			handler = null;
		}
		if (handler == null || resultCode == null) {
			return;
		}
		Message msg = Message.obtain();
		// Message.obtain leaves what at 0, so receivers can tell this result apart only by arg1.
		msg.arg1 = Integer.valueOf(resultCode);
		handler.sendMessage(msg);
	}
}
