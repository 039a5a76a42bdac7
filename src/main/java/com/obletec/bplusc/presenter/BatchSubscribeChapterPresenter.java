/*
 * Forwards the "batchSubscribeChapter" result code to the handler as a message with what 95 and
 * arg1 set to the code. This happens only while the presenter is active and the code is non-null.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class BatchSubscribeChapterPresenter extends AbsPresenter {
	
	public BatchSubscribeChapterPresenter(Context context, Handler handler) {
		super(context, handler);
	}
	
	@Override
	protected String actionName() {
		return "batchSubscribeChapter";
	}
	
	@Override
	public void handleRequest(String resultCode, Bundle pendingData) {
		if (!active) {
			handler = null;
		}
		if (handler != null && resultCode != null) {
			Message msg = Message.obtain();
			msg.arg1 = Integer.valueOf(resultCode);
			msg.what = 95;
			handler.sendMessage(msg);
		}
	}
}
