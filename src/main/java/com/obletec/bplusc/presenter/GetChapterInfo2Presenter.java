/*
 * Sends the chapter request and turns the reply into a message for the caller: code in arg1 and,
 * on success, the parsed chapter in obj.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.presenter.model.ChapterInfo2Rsp;

/**
 * 获取章节内容: posts what 117 with the platform's code in arg1 and, on success, the chapter
 * (ChapterInfo2Rsp) in obj.
 */
public class GetChapterInfo2Presenter extends AbsPresenter {

	public GetChapterInfo2Presenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public void handleRequest(String resultCode, Bundle params) {
		// Inactive means released or sent without a UI callback; the handler is dropped.
		if (!active) {
			handler = null;
		} else if (null != handler && null != resultCode) {
			Message msg = Message.obtain();
			msg.what = 117;
			msg.arg1 = Integer.valueOf(resultCode);
			// Otherwise obj stays null; parse also yields null when no chapterId is found.
			if (0 == msg.arg1 && getResultDocument() instanceof String) {
				msg.obj = ChapterInfo2Rsp.parse((String) getResultDocument());
			}
			handler.sendMessage(msg);
		}
	}

	@Override
	protected String actionName() {
		return "getChapterInfo2";
	}
}
