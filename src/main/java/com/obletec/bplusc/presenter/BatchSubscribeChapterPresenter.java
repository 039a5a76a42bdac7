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
	public void handleRequest(String transactionId, Bundle pendingData) {
		// When no UI callback is wanted the handler is dropped, so nothing below is sent.
		if (!active) {
			handler = null;
		}
		if (handler != null && transactionId != null) {
			Message msg = Message.obtain();
			// The code must parse as an integer; other text throws NumberFormatException.
			msg.arg1 = Integer.valueOf(transactionId);
			msg.what = 95;
			handler.sendMessage(msg);
		}
	}
}
